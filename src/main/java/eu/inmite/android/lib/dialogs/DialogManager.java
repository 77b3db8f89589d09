/*
 * Static helpers that build and show dialogs. Loading, confirmation and list dialogs go through
 * fragment builders registered with the activity's support fragment manager, after the activity's
 * theme is set to CustomLightTheme. A horizontal progress dialog and a bottom-anchored dialog
 * around a caller's view are built directly. No state is kept between calls, and the caller keeps
 * any returned dialog or fragment to update or dismiss it.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvimex.fybaolib.R;

public class  DialogManager {

	/**
	 * 显示加载数据的等待框
	 * @param mActivtiy
	 * @param isCancelable
	 */
	public static DialogFragment showLoadingDialog(FragmentActivity mActivtiy,String title, String message, boolean isCancelable){
		// The theme is set on the activity itself, so the change stays in effect after the dialog
		// closes.
		mActivtiy.setTheme(R.style.CustomLightTheme);
		// The tag is the activity's simple class name plus "-dialog", e.g. "MainActivity-dialog",
		// so it is the same for every loading dialog from one activity class.
		ProgressDialogFragment.ProgressDialogBuilder dialogBuilder = 
				ProgressDialogFragment.createBuilder(mActivtiy, mActivtiy.getSupportFragmentManager()).
				setMessage(message).setTitle(title).
				setTag(mActivtiy.getClass().getSimpleName() + "-dialog")
				.setCancelable(isCancelable);
		// The returned fragment is the caller's handle for dismissing the dialog.
		return dialogBuilder.show();

	}

	
	
	/**
	 * Determinate horizontal bar that the back key cannot cancel, so the caller must advance it
	 * with setProgress and dismiss it.
	 */
	public static ProgressDialog showProgressDialog (Context mContext, String msg){
		 ProgressDialog progressDialog = new ProgressDialog(mContext);  
	     progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
	     progressDialog.setMessage(msg);  
	     progressDialog.setIndeterminate(false);  
	     progressDialog.setCancelable(false);
	     progressDialog.setTitle("提示");
	     // A max of 100 lets progress be set directly as a percentage, e.g. setProgress(40) for 40
	     // of 100.
	     progressDialog.setMax(100);
	     progressDialog.show();
	     return progressDialog;
	}
	 

	/**
	 * 显示简单的弹出确认框
	 * @param mActivity
	 * @param title
	 * @param message
	 * @param positiveBtn
	 * @param negativeBtn
	 * @param listener
	 * @param isCancelable
	 */
	 public static void showSimpleDialog (
			 FragmentActivity mActivity,
			 String title, 
			 String message, 
			 String positiveBtn,
			 String negativeBtn,
			 ISimpleDialogListener listener, 
			 boolean isCancelable){
		 // A null activity makes the call a silent no-op: no dialog is shown and the listener is
		 // never used.
		 if( mActivity == null){
				return ;
			}
			mActivity.setTheme(R.style.CustomLightTheme);
			// Request code 42 and the tag "custom-tag" are fixed, so every dialog from this helper
			// shares them.
			SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(mActivity, mActivity.getSupportFragmentManager())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButtonText(positiveBtn)
                    .setNegativeButtonText(negativeBtn)
                    .setRequestCode(42)
                    .setCancelable(isCancelable)
                    .setSimpleDialogListener(listener)
                    .setTag("custom-tag");
			builder.show();
	 }


	/**
	 * 显示简单的弹出弹框
	 * @param mActivity
	 * @param message
	 */
	 public static void showSimpleDialog (FragmentActivity mActivity, String message){
		// Delegates with null title, button texts and listener, and with cancelable set to true.
		showSimpleDialog(mActivity, null, message, null, null, null, true);
	}
	 
	 /**
	  * 显示选择框
	  * @param mActivity
	  * @param title
	  * @param items
	  * @param listener
	  */
	public static void showOptionalListDialog (FragmentActivity mActivity,
                                               String title,
                                               String[] items,
                                               IListDialogListener listener){
		if( mActivity == null){
			return ;
		}
		mActivity.setTheme(R.style.CustomLightTheme);
		ListDialogFragment.createBuilder(mActivity, mActivity.getSupportFragmentManager())
						  .setTitle(title)
						  .setItems(items)
						  .setListDialogListener(listener)
						  .show();
	}

	public static Dialog showAlert(Context context,View contentView) {
		// The oversized minimum width stretches the content to the widest width the window allows.
		final int cFullFillWidth = 10000;
		contentView.setMinimumWidth(cFullFillWidth);

		Dialog dlg = new Dialog(context, R.style.alertTheme);
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y= -1000;
		lp.gravity= Gravity.BOTTOM;
		// Applies the edited layout params, with their offsets and bottom gravity, to the dialog's
		// window.
		dlg.onWindowAttributesChanged(lp);
		dlg.setContentView(contentView);
		// Touching outside the content dismisses the dialog.
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}


}

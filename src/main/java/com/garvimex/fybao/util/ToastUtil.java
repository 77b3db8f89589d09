/*
 * Shows text messages through one shared Toast with a custom layout, centered on screen. The Toast
 * is built lazily on first use and reused, so each call replaces the text and duration of the same
 * object. cancel hides it and clears the field so the next call builds a new one. Every public
 * show method ignores a null context.
 */
package com.garvimex.fybao.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvimex.fybao.R;
import com.garvimex.fybao.http.HttpConstants;

public class ToastUtil {
	/**
	 * toast 对象,保证同时只显示 1 条 toast
	 */
	public static Toast toast = null;
	
	/**
	 * 显示短Toast文本信息
	 * 
	 * @param context
	 *            当前上下文
	 * @param infoString
	 *            提示信息
	 */
	public static void showToastShort(Context context, String infoString) {
		if (context != null) {
			showToastText(context, infoString, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 显示短Toast文本信息
	 * 
	 * @param context
	 *            当前上下文
	 * @param infoStringResId
	 *            提示信息的字符串Id
	 */
	public static void showToastShort(Context context, int infoStringResId) {
		if (context != null) {
			// The resource id is resolved here; an unknown id makes getString throw
			// Resources.NotFoundException.
			showToastText(context, context.getString(infoStringResId), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 显示长Toast文本信息
	 * 
	 * @param context
	 *            当前上下文
	 * @param infoString
	 *            提示信息
	 */
	public static void showToastLong(Context context, String infoString) {
		if (context != null) {
			showToastText(context, infoString, Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * 显示长Toast文本信息
	 * 
	 * @param context
	 *            当前上下文
	 * @param infoStringResId
	 *            提示信息的字符串Id
	 */
	public static void showToastLong(Context context, int infoStringResId) {
		if (context != null) {
			showToastText(context, context.getString(infoStringResId), Toast.LENGTH_LONG);
		}
	}
	
	public static void showToastNetError(Context context) {
		if (context != null) {
			// The network-error text is always shown with the long duration.
			showToastLong(context, HttpConstants.NETWORK_ERROR);
		}
	}
	
	/**
	 * 取消Toast显示
	 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
	
	private static void setToast(Toast toast2Set) {
		ToastUtil.toast = toast2Set;
	}
	
	private static Toast getToast(Context context) {
		if (toast == null) {
			// The Toast uses the application context, while its view is inflated through the
			// caller's context.
			toast = new Toast(context.getApplicationContext());
			View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_toast_bg, null);
			toast.setView(v);
			setToast(toast);
		}
		// Reset to short on every fetch; showToastText then applies the requested duration.
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}
	
	/**
	 * 显示Toast文本信息
	 * 
	 * @param context
	 *            当前上下文
	 * @param infoStr
	 *            提示信息文本
	 * @param TOAST_LENGTH
	 *            toast持续时间大小 @see Toast.LENGTH_LONG | Toast.LENGTH_SHORT
	 */
	private static void showToastText(Context context, String infoStr, int TOAST_LENGTH) {
		toast = ToastUtil.getToast(context);
		// The inflated layout must contain a TextView with id tv_toast, or this lookup yields
		// null.
		TextView tv = (TextView) toast.getView().findViewById(R.id.tv_toast);
		tv.setText(infoStr);
		toast.setDuration(TOAST_LENGTH);
		// Overrides the default placement so the toast appears in the screen center.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
}

/*
 * Shows a dialog holding a two-column grid of two fixed share entries, built in the same order the
 * click listener switches on. Position 0 calls ShareContorller.shareWx with the formatted
 * share_content text and link. Position 1 opens ShareMessageActivity. The dialog closes after each
 * tap.
 */
package com.garvimex.fybao.module.mine.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.baselib.share.ShareContorller;
import com.android.baselib.share.core.ShareParams;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.mine.ShareMessageActivity;

import eu.inmite.android.lib.dialogs.DialogManager;

import java.util.ArrayList;

public class ShareView {
	
	 public static void show(Context mContext) {
		 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View customView = inflater.inflate(R.layout.dialog_share,null);
		 Dialog dialog = DialogManager.showAlert(mContext, customView);
		 GridView gridView = (GridView)customView.findViewById(R.id.share_gridview);
		 gridView.setNumColumns(2);
		 // 禁止表格滑动
		 gridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Consumes only move events, so the grid cannot scroll while taps still reach the
				 // item click listener.
				 return event.getAction() == MotionEvent.ACTION_MOVE ? true : false;
			}
		});
        
	     ArrayList<ShareCustomInfo> dataList = initCustomShareInfo();
	     ShareGridViewAdapter adapter = new ShareGridViewAdapter(mContext,dataList);
	     gridView.setAdapter(adapter);
	     ShareOnItemClickListener itemClickListener = new  ShareOnItemClickListener(dialog,mContext);
	     gridView.setOnItemClickListener(itemClickListener );
	 }
	 
	 
   
   private static ArrayList<ShareCustomInfo> initCustomShareInfo() {
	    ArrayList<ShareCustomInfo> mArrayList = new ArrayList<>();
		// Each index must match a case in ShareOnItemClickListener.onItemClick, so adding an entry
		// means extending both switches.
		for (int i = 0; i < 2; i++) {
			ShareCustomInfo info = new ShareCustomInfo();
			String name = "";
			int picId = 0;
			switch (i) {
			case 0:
				name = "微信好友";
				picId = R.drawable.mine_wechat;
				break;
			case 1:
				name = "发送短信";
				picId = R.drawable.mine_message;
				break;
			default:
				break;
			}
			info.setName(name);
			info.setPicId(picId);
			mArrayList.add(info);
		}
		 return mArrayList;
	 }
   
	/**
	 * Keeps the dialog to close it after a tap, and the context used to start the share or the
	 * activity.
	 */
	private static class ShareOnItemClickListener implements AdapterView.OnItemClickListener{

		Dialog dialog ;
		Context mContext;
		public ShareOnItemClickListener( Dialog dialog,Context mContext) {
			this.dialog = dialog;
			this.mContext = mContext;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				ShareContorller.shareWx(mContext, getParams());
				break;
			case 1:
				goToShareMessage();
				break;
			default:
				break;
			}
			// Runs for every position, including ones no case matches.
			dialog.dismiss();
		}

		private void goToShareMessage() {
			Intent intent = new Intent(mContext, ShareMessageActivity.class);
			mContext.startActivity(intent);
		}
		
		 private ShareParams getParams(){
			 ShareParams params = new  ShareParams();
			 // share_content takes two format arguments: the link first, then the current user
			 // name.
			 params.setContent(mContext.getResources().getString(R.string.share_content,"http://dwz.cn/1G1r0Z",UserBiz.getUserName()));
			 params.setShareUrl("http://dwz.cn/1G1r0Z");
			 return params;
		}
	}
	
}

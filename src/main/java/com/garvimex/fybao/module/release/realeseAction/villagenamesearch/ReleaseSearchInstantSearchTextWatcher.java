/*
 * Debounces typing in the search box. Each edit cancels any queued message and posts the new text
 * to the handler, 500 ms later unless the text is empty. The handler then calls the fragment:
 * non-empty text starts a server search, and empty text reloads the local history. The handler is
 * created with no looper argument, so it runs on the looper of the thread that constructs the
 * watcher.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class ReleaseSearchInstantSearchTextWatcher implements TextWatcher {
	
	private static final long MILLI_BEFORE_SEARCH = 500;
	
	private ReleaseSearchHouseFragment fragment;
	
	/**
	 * Left package-visible so the fragment can purge queued searches when its view goes away.
	 */
	InstantSearchHandler handler;

	public ReleaseSearchInstantSearchTextWatcher(ReleaseSearchHouseFragment fragment) {
		this.fragment = fragment;
		this.handler = new InstantSearchHandler();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Cancelling first means only the last text within 500 ms is searched. Example: typing
		// "a", "ab", "abc" quickly gives one search for "abc".
		this.handler.removeCallbacksAndMessages(null);
		Message message = this.handler.obtainMessage();
		message.obj = s.toString();

		// Empty text is sent without delay, so clearing the box shows history at once.
		if (TextUtils.isEmpty(s.toString())) {
			handler.sendMessage(message);
		} else {
			this.handler.sendMessageDelayed(message, MILLI_BEFORE_SEARCH);
		}
	}

	
	public class InstantSearchHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String inputTxt = (String) msg.obj;
			
			if ( !TextUtils.isEmpty(inputTxt)) {
				fragment.startUpdateFromServer(inputTxt);
			} else {
				fragment.startUpdateFromLocal();
			}
		}
	}

}

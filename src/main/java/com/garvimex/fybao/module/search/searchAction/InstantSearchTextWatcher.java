/*
 * Debounces typing in the search field: each edit cancels the pending message and queues the
 * current text, which the handler then passes to the fragment. Non-empty text waits
 * MILLI_BEFORE_SEARCH, 500 ms, so only the last edit in a burst starts a server search. Cleared
 * text is sent at once and switches the fragment back to local history.
 */
package com.garvimex.fybao.module.search.searchAction;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvimex.fybao.module.search.base.SearchBaseFragment;

public class InstantSearchTextWatcher implements TextWatcher {

	private SearchBaseFragment fragment;

	/**
	 * Package-visible so the fragment can drop pending messages when its view is destroyed.
	 */
	InstantSearchHandler handler;

	private static final long MILLI_BEFORE_SEARCH = 500;

	public InstantSearchTextWatcher(SearchBaseFragment fragment) {
		this.fragment = fragment;
		// With no looper argument, the Handler binds to the creating thread's looper, so the
		// watcher must be built on a looper thread such as the UI thread.
		handler = new InstantSearchHandler();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A null token removes every pending message. For example, typing "a" and then "ab" within
		// 500 ms leaves only "ab" queued.
		handler.removeCallbacksAndMessages(null);
		Message message = handler.obtainMessage();
		message.obj = s.toString();
		if (TextUtils.isEmpty(s.toString())) {
			handler.sendMessage(message);
		} else {
			handler.sendMessageDelayed(message, MILLI_BEFORE_SEARCH);
		}
	}

	public class InstantSearchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String inputTxt = (String) msg.obj;
			if (!TextUtils.isEmpty(inputTxt)) {
				fragment.setUpdateFromServer(inputTxt);
			} else {
				fragment.setUpdateFromLocal();
			}
		}
	}

}

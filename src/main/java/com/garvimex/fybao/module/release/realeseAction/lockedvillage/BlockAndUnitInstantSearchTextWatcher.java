/*
 * Debounces typing in the building search box. Each edit cancels any pending message and posts the
 * current text to a Handler, delayed 500 ms unless the text is empty. The handler then asks the
 * activity to search for that text, or to return to the full list when the text is empty.
 */
package com.garvimex.fybao.module.release.realeseAction.lockedvillage;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class BlockAndUnitInstantSearchTextWatcher implements TextWatcher {
    private static final long MILLI_BEFORE_SEARCH = 500;
    private InstantSearchHandler handler;
    private LockedVillageBlockAndUnitActivity activity;

    public BlockAndUnitInstantSearchTextWatcher(LockedVillageBlockAndUnitActivity activity) {
        this.activity = activity;
        // The Handler is built with no Looper argument, so it runs on the Looper of the thread
        // that creates the watcher.
        handler = new InstantSearchHandler();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dropping pending messages means only the last edit within 500 ms starts a search. Typing
        // "A" and then "AB" 200 ms later sends one search, for "AB".
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage();
        message.obj = s.toString();
        // Emptying the box restores the normal list at once, with no delay.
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
                activity.setSearchState(inputTxt);
            } else {
                activity.setNormalState();
            }
        }
    }
}

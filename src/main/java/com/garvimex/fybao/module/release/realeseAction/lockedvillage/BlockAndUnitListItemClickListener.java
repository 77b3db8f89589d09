/*
 * Handles a tap on a building row. It hides the keyboard, takes the tapped adapter item as a
 * BlockAndUnitResponse, returns it to the calling screen with RESULT_OK under the extra
 * "blockAndUnit", and finishes the activity.
 */
package com.garvimex.fybao.module.release.realeseAction.lockedvillage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.baselib.util.UiUtil;

public class BlockAndUnitListItemClickListener implements AdapterView.OnItemClickListener {
    private LockedVillageBlockAndUnitActivity activity;

    public BlockAndUnitListItemClickListener(LockedVillageBlockAndUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processItemClick(parent, position);
    }

    private void processItemClick(AdapterView<?> parent, int position) {
        UiUtil.closeKeyBoard(activity);
        processClick(parent, position);
    }


    private void processClick(AdapterView<?> parent, int position) {
        // The item is read through parent.getAdapter(), so the position maps to the right entry
        // even when the list carries a footer. The footer is added as not selectable.
        BlockAndUnitResponse blockAndUnitResponse = (BlockAndUnitResponse) parent.getAdapter().getItem(position);
        finishActivityAndSetResult(blockAndUnitResponse);
    }

    private void finishActivityAndSetResult(BlockAndUnitResponse blockAndUnitResponse) {
        Intent intent = new Intent();
        // The caller must read the result under this exact key. The putExtra overload requires
        // BlockAndUnitResponse to be Serializable or Parcelable.
        intent.putExtra("blockAndUnit", blockAndUnitResponse);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

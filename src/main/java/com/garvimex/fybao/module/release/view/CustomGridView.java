/*
 * Grid that takes the height of all its rows instead of scrolling itself.
 */
package com.garvimex.fybao.module.release.view;

import android.content.Context;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：按全部行的高度测量，不自己滚动
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with this bound lets GridView add up every row, and the shift keeps the size
        // within the 30 bits a MeasureSpec holds.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

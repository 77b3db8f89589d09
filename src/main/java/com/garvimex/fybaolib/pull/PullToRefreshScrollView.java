/*
 * ScrollView variant of the pull base. A pull is allowed at scroll offset 0, and views added after
 * construction, such as children declared in the layout file, are sent into the inner ScrollView.
 */
package com.garvimex.fybaolib.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉刷新的 ScrollView；布局文件中写在它里面的子 view 放进内部的 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // Any downward scroll offset blocks the pull, so the content must be scrolled fully back
        // before the header can open.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Null during the base constructor, so the header and the ScrollView itself land in this
        // layout. Later children go into the ScrollView, which accepts only one direct child.
        if (getRefreshableView() != null) {
            getRefreshableView().addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }
}

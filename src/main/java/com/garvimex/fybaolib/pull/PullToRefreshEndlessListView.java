/*
 * Plugs EndlessListview into the pull base. The header becomes a non-selectable header row of the
 * list, so it scrolls with the rows, and a pull is allowed only when the first row is fully in
 * view.
 */
package com.garvimex.fybaolib.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * 下拉刷新 + 上拉加载的列表。下拉头部是列表的第 0 行，数据从 position 1 开始。
 */
public class PullToRefreshEndlessListView extends PullToRefreshBase<EndlessListview> {

    public PullToRefreshEndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EndlessListview createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is not passed on, so layout attributes apply only to the outer layout.
        return new EndlessListview(context);
    }

    @Override
    protected void addHeader(EndlessListview refreshableView, View header) {
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs during the base constructor, so the header row is added before setAdapter is ever
        // called.
        refreshableView.addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPull() {
        EndlessListview list = getRefreshableView();
        // Ready when row 0 is visible and its top sits at or below the list's top padding. An
        // empty list counts as ready.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}

/*
 * Wraps a FrameLayout as the pull-to-refresh body of PullToRefreshBase. Children declared in
 * layout XML are redirected into that frame, and a pull starts only when the frame's first child
 * can't scroll up. setRefreshListener adapts the base listener into a callback that receives this
 * view.
 */
package com.garvimex.fybao.module.release.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvimex.fybaolib.pull.PullToRefreshBase;

/**
 * 下拉刷新容器：布局里写在它里面的列表放进内部的 FrameLayout。列表在顶部时下拉刷新并回调 RefreshListener，
 * finishRefresh() 收起头部。
 */
public class NLPullRefreshView extends PullToRefreshBase<FrameLayout> {

    public interface RefreshListener {
        void onRefresh(NLPullRefreshView view);
    }

    public NLPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new FrameLayout(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // Only the first child is checked; with no child, a pull is always allowed.
        View content = getRefreshableView().getChildAt(0);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While the refreshable view is still null, views go to the base layout; once it exists,
        // every added child goes into the frame.
        if (getRefreshableView() != null) {
            getRefreshableView().addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setRefreshListener(final RefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener<FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // Passes this view rather than the base type, so listeners can call finishRefresh
                // directly.
                listener.onRefresh(NLPullRefreshView.this);
            }
        });
    }

    public void setRefreshTime(String time) {
        getLoadingLayoutProxy().setLastUpdatedLabel(time);
    }

    public void finishRefresh() {
        onRefreshComplete();
    }
}

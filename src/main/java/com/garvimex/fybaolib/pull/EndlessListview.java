/*
 * Footer-based load-more list. onScroll fires the listener once when the last row, footer
 * included, comes into view, and at that point sets mLoading and shows the footer content.
 * loadingCompleted clears both, so the next time the bottom is reached another load can start.
 * allLoadingComplete blocks any further loads.
 */
package com.garvimex.fybaolib.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garvimex.fybaolib.R;

/**
 * 上拉加载更多：滚到底部（底部的加载行露出）时回调 PullLoadingListViewListener.onLoading，
 * 直到 loadingCompleted；allLoadingComplete 之后不再加载，resetAllLoadingComplete 恢复。
 * 列表里不足一页（pageSize）时不加载。
 */
public class EndlessListview extends ListView implements AbsListView.OnScrollListener {

    public interface PullLoadingListViewListener {
        void onLoading();
    }

    private PullLoadingListViewListener mLoadingListener;
    private final View mFooterContent;
    private boolean mLoading;
    private boolean mAllLoadingComplete;
    /**
     * Minimum data rows before loading starts; with 15, a list of 10 rows never asks for more.
     */
    private int mPageSize = 15;

    public EndlessListview(Context context) {
        this(context, null);
    }

    public EndlessListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footer = LayoutInflater.from(context).inflate(R.layout.pull_loading_footer, null);
        mFooterContent = footer.findViewById(R.id.pull_loading_footer_content);
        // Only the inner content is hidden, so the footer row itself always stays in the list.
        mFooterContent.setVisibility(View.GONE);
        // Not selectable and with no data, so it is never clicked and is counted by
        // getFooterViewsCount.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setLoadingListener(PullLoadingListViewListener listener) {
        mLoadingListener = listener;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void loadingCompleted() {
        mLoading = false;
        mFooterContent.setVisibility(View.GONE);
    }

    public void allLoadingComplete() {
        mAllLoadingComplete = true;
    }

    public void resetAllLoadingComplete() {
        mAllLoadingComplete = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Headers and footers are subtracted, e.g. 17 items with one header and one footer leave
        // 15 data rows.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (mLoadingListener != null && !mLoading && !mAllLoadingComplete && dataCount > 0 && dataCount >= mPageSize
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before calling out, so further onScroll calls in the same scroll do not fire
            // again until loadingCompleted.
            mLoading = true;
            mFooterContent.setVisibility(View.VISIBLE);
            mLoadingListener.onLoading();
        }
    }
}

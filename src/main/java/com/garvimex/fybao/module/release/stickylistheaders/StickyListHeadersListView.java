package com.garvimex.fybao.module.release.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView over a StickyListHeadersAdapter: every group of items with the same header id gets its
 * header above its first item, and the header of the group at the top stays pinned there while
 * scrolling. When the list comes to rest at its last row, OnLoadingMore is called until
 * allLoadingComplete() (undone by resetAllLoadingComplete()).
 */
public class StickyListHeadersListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    private StickyListHeadersAdapter stickyAdapter;
    private View stickyHeader;
    private OnLoadingMoreLinstener loadingMoreListener;
    private boolean allLoadingComplete;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scroll events. Another call to setOnScrollListener would
        // replace this one and stop the load-more callback.
        setOnScrollListener(this);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyAdapter = adapter;
        // The raw adapter is kept for header lookups in dispatchDraw. The list itself is given
        // rows that bundle each header with its item.
        super.setAdapter(new HeaderRowAdapter(adapter));
    }

    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        loadingMoreListener = listener;
    }

    public void allLoadingComplete() {
        allLoadingComplete = true;
    }

    public void resetAllLoadingComplete() {
        allLoadingComplete = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This fires only when scrolling stops, so resting on the last row gives one call per
        // stop, not one per frame. An empty adapter never triggers it.
        if (scrollState == SCROLL_STATE_IDLE && !allLoadingComplete && loadingMoreListener != null
                && stickyAdapter != null && stickyAdapter.getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            loadingMoreListener.OnLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned header is painted over them.
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        // Nothing is pinned when there are no children, or when the first visible position is past
        // the adapter's items.
        if (stickyAdapter == null || getChildCount() == 0 || first >= stickyAdapter.getCount()) {
            return;
        }
        // The previous sticky view is passed back for reuse, so getHeaderView must accept it as a
        // convertView.
        stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
        // The width is exactly the list's width, and the height is whatever the header asks for.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, getWidth(), height);
        // The next group's header pushes the pinned one up as it reaches the top.
        int offset = 0;
        // The header is pushed only when the second visible row starts a new group. Within one
        // group the header stays fully pinned.
        if (first + 1 < stickyAdapter.getCount() && getChildCount() > 1
                && stickyAdapter.getHeaderId(first + 1) != stickyAdapter.getHeaderId(first)) {
            // Example: with a header height of 40 and the second child's top at 25, the offset is
            // -15 and the header is drawn 15 px higher. At a top of 40 or more, the offset stays
            // 0.
            offset = Math.min(0, getChildAt(1).getTop() - height);
        }
        // save/restore keeps the translation from affecting anything drawn later.
        canvas.save();
        canvas.translate(0, offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Each row is the item view below its header view; the header shows only on a group's first
     * item. Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list.
     */
    private static class HeaderRowAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter adapter;

        HeaderRowAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View header = null;
            View item = null;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            } else {
                // A recycled row always holds the header at index 0 and the item at index 1,
                // because they are added in that order below. They are detached first so they can
                // be added again, even when the wrapped adapter returns the same instances.
                header = row.getChildAt(0);
                item = row.getChildAt(1);
                row.removeAllViews();
            }
            header = adapter.getHeaderView(position, header, row);
            item = adapter.getView(position, item, row);
            // Position 0 always starts a group. GONE keeps a hidden header from taking any height.
            boolean groupStart = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            header.setVisibility(groupStart ? View.VISIBLE : View.GONE);
            row.addView(header);
            row.addView(item);
            return row;
        }
    }
}

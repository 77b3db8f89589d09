/*
 * Draws a row of clickable text tabs bound to a ViewPager. setViewPager makes the strip the
 * pager's page-change listener and builds one tab per adapter page. notifyDataSetChanged rebuilds
 * the tabs when the pages or shouldExpand change. currentPosition, set from the pager and from
 * onPageSelected, drives both the tab colours and the underline painted in onDraw. Every page
 * event is passed on to the delegate listener.
 */
package com.garvimex.fybao.module.house.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvimex.fybao.R;

/**
 * ViewPager 上方的一排标签：每页一个标签（页标题），点标签翻到该页，当前页的标签高亮并画下划线。
 * 翻页事件转给 setOnPageChangeListener 设置的监听。
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    /**
     * Needed because setViewPager takes the pager's single page-change listener; outside code must
     * register here, or it would replace the strip on the pager.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private boolean shouldExpand;
    private int currentPosition;
    private final Paint indicatorPaint = new Paint();
    /**
     * 3 dp in pixels, for example 9 px at density 3.0.
     */
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so the underline would never appear without this
        // flag.
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.screen_button_txt_check));
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** 按 pager 的页重建标签 */
    public void notifyDataSetChanged() {
        // Without a pager or adapter there is nothing to build, so calls before setViewPager do
        // nothing.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs split the width equally, using weight 1 and zero width; otherwise each
            // tab is as wide as its text plus 16 dp padding on each side.
            LayoutParams lp = shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        // Taken from the pager so that a rebuild keeps the highlight on the page already showing.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == currentPosition
                    ? R.color.screen_button_txt_check : R.color.screen_button_txt_uncheck));
        }
        // Repaints so onDraw moves the underline to the new current tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, such as when no tabs exist yet, and
        // the underline is then skipped.
        View tab = getChildAt(currentPosition);
        if (tab != null) {
            // Spans the tab's left and right edges along the bottom indicatorHeight pixels of the
            // strip; it jumps between tabs rather than following scroll offsets.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTabStyles();
        if (delegatePageListener != null) {
            delegatePageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrollStateChanged(state);
        }
    }
}

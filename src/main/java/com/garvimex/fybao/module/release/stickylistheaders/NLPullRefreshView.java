package com.garvimex.fybao.module.release.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：包住一个列表（布局里的唯一子view）。列表在顶部时向下拖动露出头部提示，
 * 拖出整个头部后松手进入刷新并回调 RefreshListener，finishRefresh() 收起头部。
 */
public class NLPullRefreshView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(NLPullRefreshView view);
    }

    private final int headerHeight;
    private final int touchSlop;
    private final LinearLayout header;
    private final TextView stateText;
    private final TextView timeText;
    private RefreshListener refreshListener;
    private boolean refreshing;
    private float downY;

    public NLPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        stateText.setText("下拉刷新");
        timeText = new TextView(context);
        header.addView(stateText);
        header.addView(timeText);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        // The header goes first; the inflated list is added after it.
        addView(header, params);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshTime(String time) {
        timeText.setText("最后更新：" + time);
    }

    public void finishRefresh() {
        refreshing = false;
        stateText.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    private int getHeaderTop() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private void setHeaderTop(int top) {
        ((LayoutParams) header.getLayoutParams()).topMargin = top;
        header.requestLayout();
    }

    private boolean contentAtTop() {
        View content = getChildAt(1);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return !refreshing && ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int top = Math.max(-headerHeight, Math.min(headerHeight, (int) (ev.getY() - downY) / 2 - headerHeight));
                setHeaderTop(top);
                stateText.setText(top >= 0 ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getHeaderTop() >= 0 && refreshListener != null) {
                    refreshing = true;
                    stateText.setText("正在刷新...");
                    setHeaderTop(0);
                    refreshListener.onRefresh(this);
                } else {
                    setHeaderTop(-headerHeight);
                }
                return true;
        }
        return false;
    }
}

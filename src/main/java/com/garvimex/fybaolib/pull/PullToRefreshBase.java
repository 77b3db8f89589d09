/*
 * Wraps a scrollable view T in a vertical LinearLayout with a header that the user reveals by
 * dragging down while T is at its top. onInterceptTouchEvent watches moves and takes over the
 * gesture once startDragIfNeeded sees a downward pull past the touch slop. onTouchEvent then turns
 * finger distance into header height through setHeaderHeight. On release, a header shown at full
 * height enters refreshing and calls the listener; anything less collapses it. While mRefreshing
 * is set, both touch handlers return false at once, so no pull can start until onRefreshComplete
 * clears it.
 */
package com.garvimex.fybaolib.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvimex.fybaolib.R;

/**
 * 下拉刷新：T 滚到顶部后继续下拉，头部随手指展开；拉过头部高度松手即进入刷新并回调 OnRefreshListener，
 * 刷新结束时调用 onRefreshComplete 收起头部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called from setRefreshing on a release that reached full header height. The listener has to
     * call onRefreshComplete later, because every gesture is ignored until then.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 手指移动距离与头部展开高度之比 */
    private static final float FRICTION = 2.0f;

    /**
     * Stays null until the last line of the constructor, so getRefreshableView returns null while
     * createRefreshableView and addHeader run.
     */
    private T mRefreshableView;
    private final LoadingLayout mHeader;
    /**
     * Full header content height in pixels; it is also the threshold a pull must reach to trigger
     * a refresh.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;

    /**
     * Last height passed to setHeaderHeight; the release branch reads it rather than the final
     * touch position.
     */
    private int mHeaderShown;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * Set on ACTION_DOWN by both handlers. Both axes are kept so that mostly horizontal swipes can
     * be rejected.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Minimum vertical travel before a pull starts, so taps and small jitter still reach T.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.pull_header_height);
        // Inflated with no parent, so addHeader must give the header its layout params.
        mHeader = new LoadingLayout(LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null));

        T view = createRefreshableView(context, attrs);
        addHeader(view, mHeader.view);
        // Starts collapsed: top padding equals minus the full height, which pushes all header
        // content out of view.
        setHeaderHeight(0);
        // Height 0 with weight 1 lets T fill whatever space is left below the header.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // 赋值放在 addView 之后：此前的 addView 加的是头部和 view 本身，之后布局文件中的子 view 交给 view
        mRefreshableView = view;
    }

    /**
     * Runs inside the base constructor, before any subclass field initializers, so implementations
     * must not depend on their own instance fields.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** T 已滚到顶部，可以开始下拉 */
    protected abstract boolean isReadyForPull();

    /** 默认把头部放在 T 的上方 */
    protected void addHeader(T refreshableView, View header) {
        // Wrap_content; the visible part is then controlled only by the padding set in
        // setHeaderHeight.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return mHeader;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Also used when a drag is released short of full height. Calling it while not refreshing just
     * resets the label and collapses the header.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.reset();
        setHeaderHeight(0);
    }

    /**
     * mRefreshing is set and the header opened before the callback runs. A listener that calls
     * onRefreshComplete synchronously therefore leaves the view collapsed and idle.
     */
    private void setRefreshing() {
        mRefreshing = true;
        mHeader.refreshing();
        setHeaderHeight(mHeaderHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** 头部内容高 mHeaderHeight，负的上边距把它收到只露出 height */
    private void setHeaderHeight(int height) {
        mHeaderShown = height;
        // Example: with mHeaderHeight 60 and height 20, the top padding is -40 and 20 px of the
        // header show. A height above 60 gives positive padding and adds blank space above the
        // content.
        mHeader.view.setPadding(0, height - mHeaderHeight, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both handlers record the start point, since ACTION_DOWN reaches onTouchEvent
                // only when no child takes it.
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from T; later moves then arrive in
        // onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                // Accepts the gesture only when T is at its top; otherwise the following moves are
                // not delivered here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (mBeingDragged) {
                    // Example: a finger 150 px below the start, divided by FRICTION 2, shows 75
                    // px. Moving above the start clamps to 0.
                    int height = Math.max(0, (int) ((ev.getY() - mInitialMotionY) / FRICTION));
                    setHeaderHeight(height);
                    // The label switches to the release text once the shown height reaches the
                    // full header height.
                    mHeader.pulled(height >= mHeaderHeight);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // An ACTION_CANCEL past the threshold also starts a refresh, because both
                    // actions share this branch.
                    if (mHeaderShown >= mHeaderHeight) {
                        setRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Starts a drag at most once per gesture, and only when dy exceeds the slop, exceeds |dx|, and
     * T is at its top. With a slop of 16, dy 20 and dx 5 start a drag; dy 20 and dx 30 do not.
     * Upward movement never does.
     */
    private void startDragIfNeeded(MotionEvent ev) {
        float dy = ev.getY() - mInitialMotionY;
        if (!mBeingDragged && dy > mTouchSlop && dy > Math.abs(ev.getX() - mInitialMotionX) && isReadyForPull()) {
            mBeingDragged = true;
        }
    }

    /**
     * 下拉头部：提示文字、进度和上次刷新时间
     */
    public static class LoadingLayout {
        /**
         * Root of the inflated header. addHeader attaches it, and setHeaderHeight pads it.
         */
        final View view;
        private final TextView label;
        private final TextView lastUpdated;
        private final ProgressBar progress;

        /**
         * The header layout must contain all three ids, because the methods below use these views
         * without null checks.
         */
        LoadingLayout(View view) {
            this.view = view;
            label = (TextView) view.findViewById(R.id.pull_to_refresh_text);
            lastUpdated = (TextView) view.findViewById(R.id.pull_to_refresh_updated_at);
            progress = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
        }

        public void setLastUpdatedLabel(CharSequence text) {
            // Passes text as the format argument of the string resource, then shows the line; it
            // stays hidden until this is first called.
            lastUpdated.setText(view.getResources().getString(R.string.pull_to_refresh_updated_at, text));
            lastUpdated.setVisibility(View.VISIBLE);
        }

        /**
         * Called on every drag move; the text depends only on whether the full height is reached.
         */
        void pulled(boolean overHeader) {
            label.setText(overHeader ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
        }

        void refreshing() {
            label.setText(R.string.pull_to_refresh_refreshing);
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Sets the same pull text as pulled(false) and hides the progress bar shown by refreshing.
         */
        void reset() {
            label.setText(R.string.pull_to_refresh_pull);
            progress.setVisibility(View.GONE);
        }
    }
}

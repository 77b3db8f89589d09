/*
 * Draws one dot per adapter page, centred both ways, and keeps currentPage in step with the
 * ViewPager through its page-selected callback. setViewPager must be called before setCurrentItem,
 * which also moves the pager.
 */
package com.garvimex.fybao.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告轮播的圆点指示器：每页一个空心圆点，当前页为实心；setCurrentItem 同时翻动所绑定的 ViewPager。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels: at density 2 the radius is 6 px, the dots are 18 px apart and the
        // outlines are 2 px wide.
        radius = 3 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 3);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // setOnPageChangeListener replaces any listener already set on the pager.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float step = radius * 3;
        // Centres the row. At width 200 with 5 pages and a step of 18, left = (200 - 72) / 2 = 64,
        // which puts the dots at 64, 82, 100, 118 and 136.
        float left = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Declares a ViewPager subclass with no added behaviour so layouts can name it; it only forwards
 * its XML attributes.
 */
package com.garvimex.fybao.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 发布页顶部的广告轮播 ViewPager
 */
public class FangyouReleasedViewPage extends ViewPager {

    public FangyouReleasedViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

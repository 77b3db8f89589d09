/*
 * Builds a vertical bar in code with a title text view above a description text view. Both texts
 * are read once from styled layout attributes in the constructor, and afterwards only the
 * description can change, through setDescriptionText.
 */
package com.garvimex.fybao.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvimex.fybao.R;

/**
 * 发布页的一个入口条：标题在上，说明（奖励金额）在下；两者的初始文字来自布局属性 infoTitle、infoDescription。
 */
public class FangYouInfoBar extends LinearLayout {

    /**
     * Kept as a field because setDescriptionText changes it after construction; the title view
     * lives only as a local in the constructor.
     */
    private TextView descriptionText;

    public FangYouInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FangYouInfoBar);
        TextView titleText = new TextView(context);
        titleText.setTextSize(17);
        titleText.setTextColor(getResources().getColor(R.color.text_main));
        // A missing attribute gives null, which TextView shows as empty text.
        titleText.setText(a.getString(R.styleable.FangYouInfoBar_infoTitle));
        descriptionText = new TextView(context);
        descriptionText.setTextColor(getResources().getColor(R.color.text_hint));
        descriptionText.setText(a.getString(R.styleable.FangYouInfoBar_infoDescription));
        // Recycled only after both strings are read, since a recycled TypedArray must not be read
        // again.
        a.recycle();
        addView(titleText);
        addView(descriptionText);
    }

    public void setDescriptionText(String text) {
        descriptionText.setText(text);
    }
}

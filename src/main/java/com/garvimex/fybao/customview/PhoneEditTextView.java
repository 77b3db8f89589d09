/*
 * Supplies the 3-4-4 phone grouping to GroupedNumberEditText.
 */
package com.garvimex.fybao.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机号输入框：输入时按 3-4-4 分段显示（如 "138 1234 5678"），getTextString 取去掉空格的号码
 */
public class PhoneEditTextView extends GroupedNumberEditText {

    public PhoneEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean spaceBefore(int index) {
        // Digits from index 11 on get no more spaces, so extra input stays in the last group.
        return index == 3 || index == 7;
    }
}

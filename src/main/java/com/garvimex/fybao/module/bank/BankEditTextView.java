/*
 * Supplies four-digit grouping for bank card numbers to GroupedNumberEditText.
 */
package com.garvimex.fybao.module.bank;

import android.content.Context;
import android.util.AttributeSet;

import com.garvimex.fybao.customview.GroupedNumberEditText;

/**
 * 银行卡号输入框：输入时每 4 位一段显示（如 "6222 0212 3456 7890"），getTextString 取去掉空格的卡号
 */
public class BankEditTextView extends GroupedNumberEditText {

    public BankEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean spaceBefore(int index) {
        // Indices 4, 8, 12 and so on get a space, and index 0 is excluded so no leading space
        // appears.
        return index > 0 && index % 4 == 0;
    }
}

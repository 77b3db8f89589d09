/*
 * Keeps the field's text grouped with spaces while the user types. After each edit, the listener
 * strips every space and rebuilds the string with a space before each digit index that the
 * subclass's spaceBefore approves, then writes it back. Subclasses decide only the grouping, and
 * getTextString removes it again.
 */
package com.garvimex.fybao.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分段显示的号码输入框：输入时在 spaceBefore 指定的位数前加空格，getTextString 取去掉空格的号码
 */
public abstract class GroupedNumberEditText extends EditText {

    public GroupedNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped first so indices count digits only, so spaces the user types
                // or deletes never shift the grouping.
                String number = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < number.length(); i++) {
                    if (spaceBefore(i)) {
                        grouped.append(' ');
                    }
                    grouped.append(number.charAt(i));
                }
                // 替换后会再次回调，此时文本已相同，不再替换
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                }
            }
        });
    }

    /**
     * 第 index 位(从 0 起)前是否加空格
     */
    protected abstract boolean spaceBefore(int index);

    /**
     * Returns the digits without grouping spaces, for example "138 1" gives "1381".
     */
    public String getTextString() {
        return getText().toString().replace(" ", "");
    }
}

package com.garvimex.fybao.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：输入时按 3-4-4 分段显示（如 "138 1234 5678"），getTextString 取去掉空格的号码
 */
public class PhoneEditTextView extends EditText {

    public PhoneEditTextView(Context context, AttributeSet attrs) {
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
                String number = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < number.length(); i++) {
                    if (i == 3 || i == 7) {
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

    public String getTextString() {
        return getText().toString().replace(" ", "");
    }
}

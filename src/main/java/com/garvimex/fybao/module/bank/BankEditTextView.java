package com.garvimex.fybao.module.bank;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：输入时每 4 位一段显示（如 "6222 0212 3456 7890"），getTextString 取去掉空格的卡号
 */
public class BankEditTextView extends EditText {

    public BankEditTextView(Context context, AttributeSet attrs) {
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
                    if (i > 0 && i % 4 == 0) {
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

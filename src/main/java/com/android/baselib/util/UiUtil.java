/*
 * Static helpers that hide, show or toggle the soft keyboard through InputMethodManager, color the
 * first match of a substring red in a TextView, and make a bitmap background tile.
 */
package com.android.baselib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * @description: UI工具类，处理软键盘及文字样式
 */
public class UiUtil {
    /**
     * 关闭Activity的输入软键盘
     *
     * @param  activity
     */
    public static void closeKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token works even when no view has focus, unlike HideSoftInput,
        // which needs a focused view.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 切换软键盘的显示状态
     */
    public static void showOrHideSoftInput(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 为指定View显示软键盘
     */
    public static void showSoftInput(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, 0);
    }

    /**
     * 隐藏当前焦点View的软键盘
     */
    public static void HideSoftInput(Activity activity) {
        // Without a focused view there is no token to pass, so the call is skipped and nothing
        // happens.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @return 输入法是否处于激活状态
     */
    public static boolean isSoftInputActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This reports whether some view is the input method's active target, which is not the
        // same as the keyboard being visible.
        return imm.isActive();
    }

    /**
     * 隐藏输入框的软键盘
     *
     * @param  textEdit
     * @return 是否隐藏成功
     */
    public static boolean hideSoftInputFrom(Activity activity, EditText textEdit) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
    }

    /**
     * @param tv 需要设置的控件
     * @param text 需要设置文字内容
     * @param spanStr 如果你希望改变的颜色的文字
     *                
     */
    public static void setTextColorSpan(TextView tv, String text, String spanStr) {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Only the first occurrence is colored. For example, text "abcabc" with spanStr "bc" spans
        // indices 1 to 3, and an empty spanStr gives index 0 and a zero-length span.
        int spanStart = text.indexOf(spanStr);
        if (spanStart != -1) {
            ssb.setSpan(redSpan, spanStart, spanStart + spanStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ssb);
        } else {
            // With no match, the text is set plain, with no color.
            tv.setText(text);
        }

    }

    @SuppressLint("NewApi")
	public static void fixBackgroundRepeat(View view) {
        Drawable bg = view.getBackground();
        if (bg != null) {
            // Other drawable types, such as shapes or colors, are left unchanged.
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                // Thanks to the mutate above, REPEAT tiling on both axes affects only this view's
                // background.
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }
}

/*
 * A two-option popup menu placed near the top right of a window. The constructor inflates the
 * layout, sets the two labels and sizes the window to a third of the screen width. showPopupWindow
 * toggles it. Tapping either option dismisses the popup and then calls that option's listener. Any
 * dismissal, whether from an option, an outside touch or the back key, reaches the PopDismiss
 * callback if one is set.
 */
package com.garvimex.fybao.module.house.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvimex.fybao.R;

public class CustomPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Inflated once in the constructor; it holds the pop_first and pop_second text views.
     */
    private final View conentView;
    /**
     * The margin_dp_7 dimension in pixels, used to build the vertical offset.
     */
    int sevenDp;
    private final Context context;

    private FirstListener firstListener;

    private SecondListener secondListener;

    private PopDismiss popDismiss;


    public void setFirstListener(FirstListener firstListener) {
        this.firstListener = firstListener;
    }

    public void setSecondListener(SecondListener secondListener) {
        this.secondListener = secondListener;
    }

    /**
     * The callback fires on every dismissal, including the one that starts each option tap.
     */
    public void callBackPopDismiss(PopDismiss popDismiss) {
        this.popDismiss = popDismiss;
    }

    public CustomPopWindow(final Activity context, String firstName, String secondName) {

        this.context = context;
        sevenDp = context.getResources().getDimensionPixelOffset(R.dimen.margin_dp_7);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_custom_view, null);

       initPopView(firstName,secondName);
        context.getWindowManager().getDefaultDisplay().getHeight();
        // The window width becomes a third of this, e.g. 1080 px gives 360 px.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 3);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With a non-null background drawable, these flags let a touch outside the popup dismiss
        // it.
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(popDismiss !=null){
                popDismiss.PopDismiss();
              }
            }
        });

    }

    private void initPopView( String firstName, String secondName) {
        TextView tvFirst = (TextView) conentView.findViewById(R.id.pop_first);
        TextView tvSecond = (TextView) conentView.findViewById(R.id.pop_second);
        tvFirst.setText(firstName);
        tvSecond.setText(secondName);
        tvFirst.setOnClickListener(this);
        tvSecond.setOnClickListener(this);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Toggles the popup: a call while it is showing closes it instead.
        if (!this.isShowing()) {
            this.setAnimationStyle(android.R.style.Animation_Dialog);
            this.update();
            // The offset is nine times sevenDp plus 12 px below the top-right corner, e.g. 21 px
            // per step gives 189 + 12 = 201 px.
            this.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, sevenDp + sevenDp
                                                + sevenDp
                                                + sevenDp + sevenDp + sevenDp + sevenDp + sevenDp
                                                + sevenDp
                                                + 12);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means PopDismiss runs before the option's listener.
        this.dismiss();




        switch (v.getId()) {
            case R.id.pop_first:
                if (null != firstListener) {
                    firstListener.onFirstClick();
                }

                break;
            case R.id.pop_second:
                if (null != secondListener) {
                    secondListener.onSecondClick();
                }
                break;
        }
    }

    public interface FirstListener {
        void onFirstClick();
    }

    public interface SecondListener {

        void onSecondClick();
    }
    public interface PopDismiss {

        void PopDismiss();
    }
}

/*
 * A horizontal tab bar in which each tab is a ToggleButton with a panel below it, shown in one
 * shared PopupWindow. setValue builds the tabs and must run before any tap. A tap unchecks the
 * previous button, records the tab in selectedButton and selectPosition, then startAnimation
 * opens, switches or closes the popup. Switching between tabs goes through onDismiss, which
 * reopens the popup on the new panel. Panels that implement ViewBaseAction get show() and hide()
 * calls as they appear and disappear. init casts the context to Activity, so the view must be
 * created from an Activity context.
 */
package com.garvimex.fybao.module.house.expandTab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvimex.fybao.R;

import java.util.ArrayList;

/**
 * The dismiss listener is registered only while switching between tabs, so an ordinary close does
 * not reopen anything.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    private Context mContext;

    private PopupWindow popupWindow;

    /**
     * Index of the last tapped tab, read back from the button's tag; it indexes mViewArray.
     */
    private int selectPosition;
    /**
     * The last tapped button; null until the first tap, and never reset afterwards.
     */
    private ToggleButton selectedButton;

    private int displayWidth;
    private int displayHeight;

    /**
     * Replaced by the caller's list in setValue; it keeps the default labels that setTitle
     * restores.
     */
    private ArrayList<String> mTextArray = new ArrayList<String>();
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();// 存自定义view的容器
    private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();// 存toggleButton 容器
    private final int SMALL = 0;
    private OnButtonClickListener mOnButtonClickListener;

    public interface OnButtonClickListener {
        void onClick(int selectPosition);
    }

    /**
     * Holds the same buttons as mToggleButton; only setToggTextColor walks it.
     */
    private ArrayList<ToggleButton> togs = new ArrayList<ToggleButton>();

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Positions at or past the number of tabs are ignored. The value "不限" does not become the
     * label; the tab shows its default label from mTextArray instead.
     */
    public void setTitle(String valueText, int position) {
        if (position < mToggleButton.size()) {
            if ("不限".equals(valueText)) {
                mToggleButton.get(position).setText(mTextArray.get(position));
            } else {
                mToggleButton.get(position).setText(valueText);
            }
        }
    }
    /**
     * Returns an empty string for an unknown position or a button with null text.
     */
    public String getTitle(int position) {
        if(position<mToggleButton.size() &&mToggleButton.get(position).getText() !=null){
            return mToggleButton.get(position).getText().toString();
        }else{
            return "";
        }
    }

    /**
     * textArray needs at least as many entries as viewArray, because entry i labels tab i. Each
     * call appends tabs and panels without clearing earlier ones. isImage only decides whether
     * each tab's icon stays visible.
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray, boolean isImage) {
        if (mContext != null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTextArray = textArray;
            for (int i = 0; i < viewArray.size(); i++) {
                RelativeLayout r = new RelativeLayout(mContext);
                // The panel is capped at 70% of the screen height, e.g. 1920 px gives 1344 px.
                int maxHeight = (int) (displayHeight * 0.7);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                    maxHeight);
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                r.addView(viewArray.get(i), lp);
                mViewArray.add(r);
                r.setTag(SMALL);
                r.setBackgroundColor(mContext.getResources().getColor(R.color.bg_house_screen_pop));
                // A tap on the container around the panel closes the popup as the back key would.
                r.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                       onPressBack();
                    }
                });
                // attachToRoot is false, so the addView call below is what places the tab in the
                // bar.
                View tabView = inflater.inflate(R.layout.toggle_button, ExpandTabView.this, false);

                ImageView iv = (ImageView) tabView.findViewById(R.id.screen_image);
                ToggleButton tButton = (ToggleButton) tabView.findViewById(R.id.screen_tb);

                if (!isImage) {
                    iv.setVisibility(View.GONE);
                }

                addView(tabView);
                //设置分隔符
                View v = new TextView(mContext);
                v.setBackgroundColor(getResources().getColor(R.color.line));
                // Separators go only between tabs: with three tabs, one follows tab 0 and one
                // follows tab 1, and the divider made for the last tab is never added.
                if (i < viewArray.size()-1) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
                    linearParams.setMargins( 0 , 20 , 0 , 20);
                    addView(v,linearParams);
                }
                mToggleButton.add(tButton);
                // The tag holds the tab's index, which becomes selectPosition on a tap.
                tButton.setTag(i);
                tButton.setText(mTextArray.get(i));
                togs.add(tButton);
                tButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // findViewById on a view returns that view when the id matches, so this is
                        // the tapped button itself.
                        ToggleButton tButton = (ToggleButton) view.findViewById(R.id.screen_tb);
                        if(tButton.isChecked()){
                            tButton.setTextColor(getResources().getColor(R.color.screen_button_txt_check));
                        }else{
                            tButton.setTextColor(getResources().getColor(R.color.screen_button_txt_uncheck));
                        }
                        // setChecked does not fire the click listener, so unchecking the old
                        // button runs none of this code for it.
                        if (selectedButton != null && selectedButton != tButton) {
                            selectedButton.setChecked(false);
                        }
                        selectedButton = tButton;
                        setToggTextColor();
                        selectPosition = (Integer) selectedButton.getTag();

                        startAnimation();

                        // The listener hears only about tabs being opened, not closed.
                        if (mOnButtonClickListener != null && tButton.isChecked()) {
                            mOnButtonClickListener.onClick(selectPosition);
                        }
                    }
                });

            }
        }
    }

    /**
     * Despite its name, this chooses among opening, switching and closing. The popup is created
     * lazily on the first tap with the tapped panel. It is not focusable, so key events stay with
     * the activity, and it is outside-touchable.
     */
    private void startAnimation() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }

        // Checked while another panel is showing: the shown panel is hidden and dismissed, and
        // onDismiss reopens the popup with the new panel, so the switch waits for the dismiss.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);
            } else {
                setToggTextColor();
                popupWindow.setOnDismissListener(this);
                hideView();
                popupWindow.dismiss();
            }
        } else {
            // Unchecking the open tab closes the popup; if the popup is already hidden, nothing
            // happens.
            if (popupWindow.isShowing()){
                setToggTextColor();
                popupWindow.dismiss();
                hideView();
            }
        }

    }

    /**
     * Turns every button except the selected one to the unchecked color; the selected button's
     * color is set in its click handler.
     */
    private void setToggTextColor() {
        if(!togs.isEmpty()){
            for(int i=0;i<togs.size();i++){
                if(togs.get(i).getTag()!=selectedButton.getTag()){
                    togs.get(i).setTextColor(getResources().getColor(R.color.screen_button_txt_uncheck));
                }
            }
        }
    }

    /**
     * @param selectPosition
     */
    private void showPopup(int selectPosition) {

        // 根据保存的position来获取当前需要显示内容
        View tView = mViewArray.get(this.selectPosition).getChildAt(0);

        if (tView instanceof ViewBaseAction) {
            ((ViewBaseAction) tView).show();
        }
        if (popupWindow.getContentView() != mViewArray.get(selectPosition)) {
            // 如果之前的view不是当前需要显示的view的话，那么就将现在需要显示的view设置到popupwindow里面
            popupWindow.setContentView(mViewArray.get(selectPosition));
        }
        // Drops the popup just below the tab bar, 1 px lower.
        popupWindow.showAsDropDown(ExpandTabView.this, 0, 1);
    }

    /**
     * Returns true when it closed a showing popup, meaning the back press was consumed; otherwise
     * it returns false and changes nothing.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            setToggTextColor();
            popupWindow.dismiss();
            hideView();
            if (null != selectedButton) {
                selectedButton.setChecked(false);
                selectedButton.setTextColor(getResources().getColor(R.color.screen_button_txt_uncheck));
            }
            if(popupWindow!=null){
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Hides the panel shown in the popup, which is the previous tab's while switching tabs.
     */
    private void hideView() {
        // The content view is always one of the mViewArray containers, whose only child is the
        // caller's panel.
        View tView = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
        if (tView instanceof ViewBaseAction) {
            ((ViewBaseAction) tView).hide();
        }
    }

    /**
     * The screen size is read once here; only the height is used, to size the panels.
     */
    private void init(Context context) {
        mContext = context;
        // 获取屏幕的高和宽
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        // 添加相关属性和一些相关事件
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Runs after the old panel is gone and shows the newly selected one. Removing the listener
     * afterwards keeps later ordinary dismisses from reopening the popup.
     */
    @Override
    public void onDismiss() {
        showPopup(this.selectPosition);
        popupWindow.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }
}

/*
 * Wraps each screen's content in one shared layout that has a title bar and a switcher between a
 * progress view and a content area, where the content area holds either the screen's own view or
 * an empty/error message. setContentView inflates the shared layout, binds its views into the
 * fields, puts the subclass view into the not-empty container and then installs the shared root.
 * Every other view method reads those fields, so it must run only after setContentView. The
 * lifecycle overrides pass the activity to AnalysisClient on resume and pause and add it to
 * ActivityStack on resume. On stop they cancel this activity's requests, dismiss its dialogs and
 * cancel the toast. Title-bar presets switch pieces of the left and right areas on or off, and
 * taps on those areas go to handleLeft or handleRight.
 */
package com.garvimex.fybao;

import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.baselib.analysis.AnalysisClient;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.ActivityStack;

import eu.inmite.android.lib.dialogs.DialogManager;

public abstract class BaseFragmentActivity extends FragmentActivity {

    // 整个base界面的布局
    private View baseLayoutView;

    // 切换空视图
    private ViewSwitcher emptyOrNotViewSwitcher;

    /**
     * Text in the switcher child that setProgressShown selects (index 0).
     */
    private TextView progressText;

    // 非空的时候的容器
    private LinearLayout notEmptyContainer;

    // 空的时候的容器
    private LinearLayout emptyContainer;

    // 空视图的文本
    private TextView emptyTextView;

    private ImageView emptyImageView;

    // base的标题栏
    private RelativeLayout rlTitleBar;

    // 标题栏左侧
    private LinearLayout llLeft;

    /**
     * Its visibility, together with ivLeftBack's, decides whether a tap on the left area finishes
     * the activity.
     */
    private TextView tvLeftText;

    private ImageView ivLeftBack;

    private ImageView ivLeftHome;

    private LinearLayout llRight;

    private ImageView ivRight;

    private Button btRight;

    /**
     * Holds only the latest loading dialog; each showLoadingDialog call overwrites it.
     */
    private DialogFragment dialogFragment;


    @Override
    protected void onResume() {
        super.onResume();
        AnalysisClient.onActivityResume(this);
        // Runs on every resume, not only the first one.
        ActivityStack.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisClient.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes this activity to IwjwHttpClient.cancelAll as the key for the requests to cancel.
        IwjwHttpClient.cancelAll(this);
        hideLoadingDialog();
        setDialogDismiss();
        ToastUtil.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including a rotation; only when the stack holds this instance for
        // its class, so a screen of the same class underneath is left open.
        if (ActivityStack.getActivityByClass(getClass()) == this) {
            ActivityStack.finishActivityByClass(getClass());
        }
    }

    private void setDialogDismiss() {
        // The tag is the simple class name plus "-dialog", so MainActivity looks for
        // "MainActivity-dialog"; if no fragment has that tag, nothing is dismissed.
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName() + "-dialog");
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent leaves the layout's root without parent params;
        // addViewToNotEmptyContainer then gives it MATCH_PARENT in both directions.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // A new shared layout is inflated on each call, so calling setContentView again rebinds
        // every field to fresh views and drops the earlier content.
        findViewsById();
        addViewToNotEmptyContainer(view);
        super.setContentView(baseLayoutView);
    }

    /**
     * Nests the shared layout inside the caller's container, and that container becomes the window
     * content; per Android rules it must not already have a parent.
     */
    public void setContentView(int layoutResID, LinearLayout topContainer) {
        findViewsById();
        addViewToNotEmptyContainer(View.inflate(this, layoutResID, null));
        topContainer.addView(baseLayoutView);
        super.setContentView(topContainer);
    }

    public View getRootView() {
        return baseLayoutView;
    }

    private void findViewsById() {
        baseLayoutView = getLayoutInflater().inflate(R.layout.activity_base, null);
        emptyOrNotViewSwitcher = (ViewSwitcher) baseLayoutView.findViewById(R.id.emptyOrNotViewSwitcher);
        progressText = (TextView) baseLayoutView.findViewById(R.id.progressText);
        notEmptyContainer = (LinearLayout) baseLayoutView.findViewById(R.id.notEmptyContainer);
        emptyContainer = (LinearLayout) baseLayoutView.findViewById(R.id.emptyContainer);
        emptyImageView = (ImageView) baseLayoutView.findViewById(R.id.emptyImageView);
        emptyTextView = (TextView) baseLayoutView.findViewById(R.id.emptyTextView);

        rlTitleBar = (RelativeLayout) baseLayoutView.findViewById(R.id.main_title);
        llLeft = (LinearLayout) baseLayoutView.findViewById(R.id.title_left_ll);
        llRight = (LinearLayout) baseLayoutView.findViewById(R.id.title_right_ll);

        ivLeftBack = (ImageView) baseLayoutView.findViewById(R.id.title_left_iv_back);
        tvLeftText = (TextView) baseLayoutView.findViewById(R.id.title_left_tv_text);

        ivLeftHome = (ImageView) baseLayoutView.findViewById(R.id.title_left_iv_home);

        btRight = (Button) baseLayoutView.findViewById(R.id.title_right_bt);
        ivRight = (ImageView) baseLayoutView.findViewById(R.id.title_right_iv);
        // Both areas use one dispatch class that branches on the clicked view's id.
        llLeft.setOnClickListener(new MyOnClick());
        llRight.setOnClickListener(new MyOnClick());
    }

    private void addViewToNotEmptyContainer(View view) {
        if (view != null) {
            // A null view is skipped, which leaves the content area empty.
            notEmptyContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Index 1 is the same child that setContentLoadFail and setContentEmpty select; the two
     * visibility calls then choose the real content over the empty container inside it.
     */
    public void setContentShown(boolean animate) {
        if (animate) {
            // The animations are set before setDisplayedChild so that this switch uses them;
            // without animate they are cleared and the switch is instant.
            emptyOrNotViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            emptyOrNotViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        } else {
            emptyOrNotViewSwitcher.setInAnimation(null);
            emptyOrNotViewSwitcher.setOutAnimation(null);
        }
        emptyOrNotViewSwitcher.setDisplayedChild(1);
        notEmptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Leaves the switcher animations as the last call set them. The whole empty container becomes
     * the click target, so tapping anywhere on the message runs clickListener.
     */
    public void setContentLoadFail(View.OnClickListener clickListener, String errorTxt) {
        emptyOrNotViewSwitcher.setDisplayedChild(1);
        notEmptyContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.setOnClickListener(clickListener);
        emptyTextView.setText(errorTxt);
    }

    public void setContentEmpty(String emptyText) {
        emptyOrNotViewSwitcher.setDisplayedChild(1);
        notEmptyContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // Clears any listener left by setContentLoadFail, so tapping an empty message does
        // nothing.
        emptyContainer.setOnClickListener(null);
        emptyTextView.setText(emptyText);
    }


    public void setTitleBarShown() {
        rlTitleBar.setVisibility(View.VISIBLE);
    }

    public void setTitleBarHide() {
        rlTitleBar.setVisibility(View.GONE);
    }

    /**
     * Shows child 0 with the given hint, using the same animation choice as setContentShown.
     */
    public void setProgressShown(String progressHint, boolean animate) {
        progressText.setText(progressHint);
        if (animate) {
            emptyOrNotViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            emptyOrNotViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        } else {
            emptyOrNotViewSwitcher.setInAnimation(null);
            emptyOrNotViewSwitcher.setOutAnimation(null);
        }
        emptyOrNotViewSwitcher.setDisplayedChild(0);
    }

    /**
     * Hides the back arrow, so under this preset a tap on the left area does not finish the
     * activity.
     */
    public void setLeftText(String leftText) {
        llRight.setVisibility(View.GONE);
        ivLeftBack.setVisibility(View.GONE);
        ivLeftHome.setVisibility(View.GONE);

        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);
    }

    /**
     * Leaves llRight's visibility as it is, so the button stays hidden if an earlier preset hid
     * the right area.
     */
    public void setLeftHomeAndRightButton(String rightText) {
        ivRight.setVisibility(View.GONE);
        ivLeftBack.setVisibility(View.GONE);
        tvLeftText.setVisibility(View.GONE);

        ivLeftHome.setVisibility(View.VISIBLE);
        btRight.setVisibility(View.VISIBLE);
        btRight.setText(rightText);
    }

    /**
     * 左边为返回箭头和文字，则右边为按钮
     */
    public void setLeftBackAndRightButton(String leftText, String rightText) {
        ivRight.setVisibility(View.GONE);
        ivLeftHome.setVisibility(View.GONE);

        ivLeftBack.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);
        llRight.setVisibility(View.VISIBLE);
        btRight.setVisibility(View.VISIBLE);
        btRight.setText(rightText);
    }

    public void setLeftBackAndRightYellowButton(String leftText, String rightText) {
        setLeftBackAndRightButton(leftText, rightText);
        // The yellow background goes on the whole right area, not only on the button.
        llRight.setBackgroundResource(R.drawable.title_yellow_button_checked);
    }

    /**
     * 左边为返回箭头和文字，则右边为图标
     */
    public void setLeftBackAndRightImage(String leftText, int rightImage) {
        ivLeftHome.setVisibility(View.GONE);
        btRight.setVisibility(View.GONE);

        ivLeftBack.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(rightImage);
    }

    public void setLeftAll(String leftText) {
        llRight.setVisibility(View.GONE);
        ivLeftHome.setVisibility(View.GONE);

        ivLeftBack.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);
    }

    /**
     * Resets the arrow to R.drawable.back_arrow and puts the given drawable left of the text.
     * setCompoundDrawables draws with the bounds exactly as set, so they are first sized to the
     * drawable's minimum width and height.
     */
    public void setLeftAllCustomer(String leftText, int drawRsource) {
        setLeftAll(leftText);
        ivLeftBack.setImageResource(R.drawable.back_arrow);
        Drawable drawable = this.getResources().getDrawable(drawRsource);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLeftText.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftBackCustomer(String leftText, int leftImageRsource) {
        llRight.setVisibility(View.GONE);
        ivLeftHome.setVisibility(View.GONE);

        ivLeftBack.setVisibility(View.VISIBLE);
        ivLeftBack.setImageResource(leftImageRsource);

        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);

    }

    /**
     * Does not change llRight or btRight, so the right button keeps whatever state it had before.
     */
    public void setLeftBackCustomerAndRightImage(String leftText, int leftImageRsource, int rightImageRsource) {
        ivLeftHome.setVisibility(View.GONE);

        ivLeftBack.setVisibility(View.VISIBLE);
        ivLeftBack.setImageResource(leftImageRsource);

        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);

        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(rightImageRsource);

    }

    /**
     * Shows both the right button and the right image at the same time, and leaves llRight's
     * visibility unchanged.
     */
    public void setLeftAllAndRightAll(String leftText, String rightText, int rightImage) {
        ivLeftHome.setVisibility(View.GONE);

        ivLeftBack.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);

        btRight.setVisibility(View.VISIBLE);
        btRight.setText(rightText);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(rightImage);

    }



    /**
     * Finishes only when both the arrow and the left text are visible: after setLeftAll a tap
     * closes the screen, after setLeftText it does nothing.
     */
    private void handleLeft() {
        if (ivLeftBack.getVisibility() == View.VISIBLE && tvLeftText.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    /**
     * Does nothing here; it is called for taps on llRight and can be overridden by subclasses.
     */
    public void handleRight() {

    }

    public class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.title_left_ll) {
                handleLeft();
            } else if (id == R.id.title_right_ll) {
                handleRight();
            }
        }
    }

    /**
     * Uses true for isCancle.
     */
    public void showLoadingDialog(String content) {
        showLoadingDialog(content, true);
    }

    public void showLoadingDialog(String content, boolean isCancle) {
        // Keeps the returned fragment so that hideLoadingDialog, and onStop through it, can
        // dismiss it.
        dialogFragment = DialogManager.showLoadingDialog(this, null, content, isCancle);
    }

    public void hideLoadingDialog() {
        if (dialogFragment != null) {
            // The reference is kept after dismiss, so a second call dismisses the same fragment
            // again. Allowing state loss lets onStop hide it after the state was saved.
            dialogFragment.dismissAllowingStateLoss();
        }
    }
}

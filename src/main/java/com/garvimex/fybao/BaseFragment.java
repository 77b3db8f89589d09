/*
 * Wraps a subclass's layout in a shared frame that has a title bar and a ViewSwitcher. Child 0 of
 * the switcher shows a progress hint. Child 1 shows either the content container or the
 * empty/error container, whichever is visible. setContentView must run first, because every other
 * method uses the view fields it sets; clicks on the right title area go to handleRight.
 */
package com.garvimex.fybao;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Fragment 基类：把自己的布局放进与 BaseFragmentActivity 相同的框架(R.layout.activity_base)，
 * 有标题栏和 进度/内容/空 的切换
 */
public abstract class BaseFragment extends Fragment {

    private ViewSwitcher emptyOrNotViewSwitcher;

    private TextView progressText;

    private LinearLayout notEmptyContainer;

    private LinearLayout emptyContainer;

    private TextView emptyTextView;

    private RelativeLayout rlTitleBar;

    private LinearLayout llRight;

    private TextView tvLeftText;

    private ImageView ivLeftBack;

    private ImageView ivLeftHome;

    private ImageView ivRight;

    private Button btRight;

    /**
     * 把布局放进框架，返回框架的根视图(onCreateView 返回它)
     */
    public View setContentView(View view) {
        // Inflated without a parent, so the caller must attach the returned root, usually by
        // returning it from onCreateView.
        View baseLayoutView = View.inflate(getActivity(), R.layout.activity_base, null);
        emptyOrNotViewSwitcher = (ViewSwitcher) baseLayoutView.findViewById(R.id.emptyOrNotViewSwitcher);
        progressText = (TextView) baseLayoutView.findViewById(R.id.progressText);
        notEmptyContainer = (LinearLayout) baseLayoutView.findViewById(R.id.notEmptyContainer);
        emptyContainer = (LinearLayout) baseLayoutView.findViewById(R.id.emptyContainer);
        emptyTextView = (TextView) baseLayoutView.findViewById(R.id.emptyTextView);
        rlTitleBar = (RelativeLayout) baseLayoutView.findViewById(R.id.main_title);
        llRight = (LinearLayout) baseLayoutView.findViewById(R.id.title_right_ll);
        ivLeftBack = (ImageView) baseLayoutView.findViewById(R.id.title_left_iv_back);
        tvLeftText = (TextView) baseLayoutView.findViewById(R.id.title_left_tv_text);
        ivLeftHome = (ImageView) baseLayoutView.findViewById(R.id.title_left_iv_home);
        btRight = (Button) baseLayoutView.findViewById(R.id.title_right_bt);
        ivRight = (ImageView) baseLayoutView.findViewById(R.id.title_right_iv);
        // The listener sits on the right-hand container, so subclasses override handleRight
        // instead of attaching listeners of their own.
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRight();
            }
        });
        // With a null view, the content container keeps only what the frame layout defines.
        if (view != null) {
            notEmptyContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return baseLayoutView;
    }

    /**
     * The animations are stored on the switcher itself, so the choice made here also applies to
     * later switches that skip setAnimate.
     */
    private void setAnimate(boolean animate) {
        if (animate) {
            emptyOrNotViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            emptyOrNotViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
        } else {
            emptyOrNotViewSwitcher.setInAnimation(null);
            emptyOrNotViewSwitcher.setOutAnimation(null);
        }
    }

    public void setContentShown(boolean animate) {
        setAnimate(animate);
        // Content and the empty state share child 1, so the container visibilities below decide
        // which of them appears.
        emptyOrNotViewSwitcher.setDisplayedChild(1);
        notEmptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    public void setProgressShown(String progressHint) {
        progressText.setText(progressHint);
        setAnimate(false);
        emptyOrNotViewSwitcher.setDisplayedChild(0);
    }

    public void setContentLoadFail(View.OnClickListener clickListener, String errorTxt) {
        // setAnimate is not called here, so this switch uses whatever animation the last
        // setContentShown or setProgressShown left in place.
        emptyOrNotViewSwitcher.setDisplayedChild(1);
        notEmptyContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // A tap anywhere in the empty area runs the listener, such as a retry. setContentEmpty
        // passes null here, which clears any listener set earlier.
        emptyContainer.setOnClickListener(clickListener);
        emptyTextView.setText(errorTxt);
    }

    public void setContentEmpty(String emptyText) {
        setContentLoadFail(null, emptyText);
    }

    public void setTitleBarHide() {
        rlTitleBar.setVisibility(View.GONE);
    }

    public void setLeftText(String leftText) {
        // Plain left text replaces the back and home icons and hides the whole right area.
        llRight.setVisibility(View.GONE);
        ivLeftBack.setVisibility(View.GONE);
        ivLeftHome.setVisibility(View.GONE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvLeftText.setText(leftText);
    }

    public void setLeftHomeAndRightButton(String rightText) {
        // Only the right image is hidden; the right container's own visibility is left as it was.
        ivRight.setVisibility(View.GONE);
        ivLeftBack.setVisibility(View.GONE);
        tvLeftText.setVisibility(View.GONE);
        ivLeftHome.setVisibility(View.VISIBLE);
        btRight.setVisibility(View.VISIBLE);
        btRight.setText(rightText);
    }

    /**
     * 点击标题栏右侧，子类覆盖
     */
    public void handleRight() {

    }
}

/*
 * Hosts two record lists in R.id.main_container and switches between them through a two-option
 * popup opened from the title bar's right button. onCreate reads the rent/sell flag from the
 * intent before showing the first list, because each list fragment is created with that flag in
 * its arguments. switchFragment gets a fragment from getFragmetWithTag by tag "1" or "2"; a
 * fragment is built on first use and added if needed, then lastFragment is hidden and the new one
 * shown. The popup listeners keep lastPreText and the right button's label and arrow in step with
 * the chosen list.
 */
package com.garvimex.fybao.module.release;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.android.baselib.analysis.AnalysisClient;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.house.pop.CustomPopWindow;

public class ReleaseRecordActivity extends BaseFragmentActivity {

    /**
     * Read from the "selectRent" extra, defaulting to true when the extra is absent, and copied
     * into each fragment's arguments; it also selects which analytics event names are logged.
     */
    private boolean isRent;
    /**
     * The fragment now shown: switchFragment hides it before showing the next one, and
     * setCurrentItem returns it.
     */
    Fragment lastFragment;
    /**
     * Label of the last chosen sort option; handleRight puts it back on the right button when the
     * popup closes.
     */
    private String lastPreText = "按审核时间";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_record);
        setRightTextAndImage("按审核时间", R.drawable.record_down);
        // Must run before switchFragment(0), since the first fragment is created with isRent in
        // its arguments; swapping the two lines would pass the field's initial false.
        getIntentValue();
        switchFragment(0);
        setContentShown(false);
    }
    private void setRightTextAndImage(String rightText , int iv) {
        setLeftAllAndRightAll("审核记录",rightText,iv);
    }
    public void getIntentValue() {
        isRent = this.getIntent().getBooleanExtra("selectRent", true);
    }

    /**
     * Clamps position into 0..2 and switches only for 0 or 1. Position 2, and so anything above it
     * (5 becomes 2), changes nothing and returns the fragment already shown.
     */
    public Fragment setCurrentItem(int position) {
        if (position > 2) {
            position = 2;
        } else if (position < 0) {
            position = 0;
        }
        switch (position) {
            case 0:
                switchFragment(0);
                break;
            case 1:
                switchFragment(1);
                break;
            default:
                break;
        }
        return lastFragment;
    }

    private void switchFragment(int position) {

        Fragment currentFragment = null;
        switch (position) {
            case 0:
                currentFragment = getFragmetWithTag("1", position);
                break;
            case 1:
                currentFragment = getFragmetWithTag("2", position);
                break;
            default:
                break;
        }
        // 如果没被添加，则添加fragment到布局中
        if (!currentFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // The fragment is added under the "1"/"2" tag that getFragmetWithTag searches for.
            transaction.add(R.id.main_container, currentFragment, String.valueOf(position + 1));
            transaction.commitAllowingStateLoss();
        }
        // 隐藏上一个，显示当前的
        if (lastFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        lastFragment = currentFragment;
    }

    private Fragment getFragmetWithTag(String tag, int position) {
        // A fragment is built only when none carries the tag, so each case's analytics event fires
        // only the first time that option is opened, not on later switches.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            switch (position) {
                case 0:
                    if(isRent){
                        AnalysisClient.onEvent(this,"RentalHistoryFilterbyState_click");
                    }else {
                        AnalysisClient.onEvent(this,"SellHistoryFilterbyState_click");
                    }
                fragment = new ReleaseRecordCheckTimeFragmet();
                Bundle bundle = new Bundle();
                bundle.putBoolean("selectRent", isRent);
                fragment.setArguments(bundle);
                break;
                case 1:
                    if(isRent){
                        AnalysisClient.onEvent(this,"RentalHistoryFilterbyTime_click");
                    }else {
                        AnalysisClient.onEvent(this,"SellHistoryFilterbyTime_click");
                    }
                    fragment = new ReleaseRecordPublishTimeFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("selectRent", isRent);
                    fragment.setArguments(bundle2);
                    break;
                default:
                    break;
            }
        }
        return fragment;
    }


    @Override
    public void handleRight() {
        setRightTextAndImage(lastPreText,R.drawable.record_up);
        CustomPopWindow morePopWindow = new CustomPopWindow(this,"按审核时间","按发布时间");
        morePopWindow.showPopupWindow(getWindow().getDecorView().getRootView());
        morePopWindow.setFirstListener(new CustomPopWindow.FirstListener() {
            @Override
            public void onFirstClick() {
                // Stored before switching so that the dismiss callback, which restores
                // lastPreText, keeps the new label instead of the previous one.
                lastPreText = "按审核时间";
                setRightTextAndImage("按审核时间", R.drawable.record_down);
                switchFragment(0);
            }
        });
        morePopWindow.setSecondListener(new CustomPopWindow.SecondListener() {
            @Override
            public void onSecondClick() {
                lastPreText = "按发布时间";
                setRightTextAndImage("按发布时间",R.drawable.record_down);
                switchFragment(1);
            }
        });
        morePopWindow.callBackPopDismiss(new CustomPopWindow.PopDismiss() {
            @Override
            public void PopDismiss() {
                setRightTextAndImage(lastPreText,R.drawable.record_down);
            }
        });
    }

}

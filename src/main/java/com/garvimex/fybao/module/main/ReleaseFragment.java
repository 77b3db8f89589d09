/*
 * Shows the release home screen: an auto-scrolling advertisement banner, reward amounts for each
 * kind of release, and badges with record counts, plus buttons that open the release, record,
 * monthly-reward, bank-binding and rules screens. onCreateView finds the views, registers click
 * listeners and builds a ReleaseMainClient that is handed this fragment. The ad and user-task
 * requests are sent again on every resume and whenever the fragment becomes visible. The public
 * setters (setViewPagerDataAndAnimate, onUserTaskReleaseCountSet, setTitle) are where response
 * data enters the UI. Banner scrolling shares the scheduledExecutor and currentItem fields: it is
 * started on resume or when data arrives, and stopped on pause or when the ad list is empty.
 */
package com.garvimex.fybao.module.main;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.baselib.http.RequestParam;
import com.android.baselib.util.DeviceUtil;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.CommonConstants;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.customview.CirclePageIndicator;
import com.garvimex.fybao.customview.FangYouInfoBar;
import com.garvimex.fybao.customview.FangyouReleasedViewPage;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.CommonWebViewActivity;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.module.release.ReleaseActivity;
import com.garvimex.fybao.module.release.ReleaseRecordActivity;
import com.garvimex.fybao.module.release.main.AdvertisementResponse;
import com.garvimex.fybao.module.release.main.AdvertisementScrollTask;
import com.garvimex.fybao.module.release.main.AdvertisementViewPagerAdapter;
import com.garvimex.fybao.module.release.main.ReleaseMainClient;
import com.garvimex.fybao.module.release.main.ReleaseMonthRewardActivity;
import com.garvimex.fybao.module.release.main.UserTaskCountResponse;

import eu.inmite.android.lib.dialogs.DialogManager;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReleaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Preference key that is set to true right after the bank-binding hint has been shown, so the
     * hint appears at most once while the stored flag stays true.
     */
    public static final String IS_NOT_FIRST_SHOW_BIND_HINT = "isNotFirstShowBindHint";
    private CirclePageIndicator mIndicator;
    private AdvertisementViewPagerAdapter viewPagerAdapter;

    private FangYouInfoBar mReleasedSell;
    private FangYouInfoBar mReleasedRent;
    private FangYouInfoBar mReleasedGetTaskMoney;
    private FangYouInfoBar mReleasedChangeMoney;
    private RelativeLayout advertLayout;
    private LinearLayout sellRecordLinearLayout;
    private LinearLayout rentRecordLinearLayout;
    private RelativeLayout mSellMonthReward;
    private RelativeLayout mRentMonthReward;
    private TextView mCheckRentRecordNumber;
    private TextView mCheckSellRecordNumber;
    private FangyouReleasedViewPage mViewPage;

    /**
     * Non-null exactly while a scroll task is scheduled; both setViewPageScrollAtFixedRate and
     * cancelViewPagerScrollTask use null to mean "not running".
     */
    private ScheduledExecutorService scheduledExecutor;

    private ReleaseMainClient client;
    /**
     * Index of the banner page being shown; reset to 0 for each new ad list and advanced by
     * onScrollTaskExcute.
     */
    private int currentItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = setContentView(inflater.inflate(R.layout.fragment_realse, null));
        initView(rootView);
        installListener();
        initClient();
        setContentShown(false);
        setLeftHomeAndRightButton("奖惩说明");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is only set once ad data has arrived, so with no data there is nothing to
        // scroll; in that case the task is started later from setViewPagerDataAndAnimate.
        if (mViewPage.getAdapter() != null) {
            setViewPageScrollAtFixedRate();
        }
        // Both requests are sent on every resume so the banner and the counts refresh when the
        // user comes back to this screen.
        httpForAdvertisement();
        httpForUserTask();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding a fragment does not call onResume, so the data is requested again here
        // when the fragment becomes visible.
        if (!hidden) {
            httpForAdvertisement();
            httpForUserTask();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic page changes while the fragment is not in the foreground; onResume
        // starts them again if an adapter exists.
        cancelViewPagerScrollTask();
    }

    private void initView(View rootView) {
        advertLayout = (RelativeLayout) rootView.findViewById(R.id.advertLayout);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.advertIndicator);
        mViewPage = (FangyouReleasedViewPage) rootView.findViewById(R.id.advertViewPager);
        mRentMonthReward = (RelativeLayout) rootView.findViewById(R.id.rent_month_reward);
        mSellMonthReward = (RelativeLayout) rootView.findViewById(R.id.sell_month_reward);
        mCheckRentRecordNumber = (TextView) rootView.findViewById(R.id.check_rent_record_number);
        mCheckSellRecordNumber = (TextView) rootView.findViewById(R.id.check_sell_record_number);
        mReleasedSell = (FangYouInfoBar) rootView.findViewById(R.id.realse_home_sell);
        mReleasedRent = (FangYouInfoBar) rootView.findViewById(R.id.realse_home_rent);
        mReleasedGetTaskMoney = (FangYouInfoBar) rootView.findViewById(R.id.layout_gettask);
        mReleasedChangeMoney = (FangYouInfoBar) rootView.findViewById(R.id.change_house);
        sellRecordLinearLayout = (LinearLayout) rootView.findViewById(R.id.sell_released_record);
        rentRecordLinearLayout = (LinearLayout) rootView.findViewById(R.id.rent_released_record);
        mSellMonthReward = (RelativeLayout) rootView.findViewById(R.id.sell_month_reward);
        mRentMonthReward = (RelativeLayout) rootView.findViewById(R.id.rent_month_reward);
    }

    private void installListener() {
        mReleasedSell.setOnClickListener(this);
        mReleasedRent.setOnClickListener(this);
        sellRecordLinearLayout.setOnClickListener(this);
        rentRecordLinearLayout.setOnClickListener(this);
        mRentMonthReward.setOnClickListener(this);
        mSellMonthReward.setOnClickListener(this);

    }

    private void initClient() {
        client = new ReleaseMainClient(this);

    }

    private void httpForAdvertisement() {
        RequestParam param = new RequestParam();
        // Ids are sent as strings built by concatenating with ""; the ad request uses the key
        // "userId", while the task request below uses "uid".
        param.put("cityId", "" + UserBiz.getCityId());
        param.put("userId", "" + UserBiz.getUid());
        client.httpForReleaseMainAdvertisement(param);
    }

    private void httpForUserTask() {
        RequestParam param = new RequestParam();
        param.put("uid", "" + UserBiz.getUid());
        client.httpForReleaseMainUserInfo(param);
    }

    /**
     * An empty or null list hides the banner and stops scrolling; a non-empty list replaces the
     * adapter, shows the banner with a layout animation and makes sure scrolling is running while
     * the fragment is resumed (otherwise onResume starts it).
     */
    public void setViewPagerDataAndAnimate(final List<AdvertisementResponse.AdvertisingResponse> data) {
        if (data == null || data.isEmpty()) {
            advertLayout.setVisibility(View.GONE);
            cancelViewPagerScrollTask();
        } else {
            // The adapter is set before scrolling can start, because each scroll step reads
            // viewPagerAdapter.getCount().
            setViewPagerData(data);
            animateAdvertisementLayout();
            if (isResumed()) {
                setViewPageScrollAtFixedRate();
            }
        }
    }

    private void setViewPagerData(List<AdvertisementResponse.AdvertisingResponse> data) {
        // A new adapter is built for every list, and currentItem returns to 0 so that auto-scroll
        // starts from the first page again.
        viewPagerAdapter = new AdvertisementViewPagerAdapter(data, getActivity());
        mViewPage.setAdapter(viewPagerAdapter);
        mIndicator.setViewPager(mViewPage);
        currentItem = 0;
    }

    private void animateAdvertisementLayout() {
        // The transition is installed on the parent, so the parent animates the VISIBLE change
        // that follows.
        addAnimForView((View) advertLayout.getParent());
        advertLayout.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addAnimForView(View rootView) {
        // LayoutTransition exists from API 11 (Honeycomb); on older devices, or when the parent is
        // not a ViewGroup, the banner appears without animation.
        if (DeviceUtil.getSDKVersionInt() >= Build.VERSION_CODES.HONEYCOMB && rootView instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) rootView;
            final LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.setDuration(400);
            vg.setLayoutTransition(layoutTransition);
        }
    }

    public void setViewPageScrollAtFixedRate() {
        // A second call while a task is running does nothing, so two tasks never advance the page
        // at the same time. The first step runs after 3 s and then every 3 s at a fixed rate.
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutor.scheduleAtFixedRate(new AdvertisementScrollTask(this), 3, 3, TimeUnit.SECONDS);
        }
    }

    public void cancelViewPagerScrollTask() {
        if (scheduledExecutor != null) {
            // A shut-down executor accepts no new tasks, so the field is cleared and the next
            // start creates a fresh executor.
            scheduledExecutor.shutdown();
            scheduledExecutor = null;
        }
    }

    public void onScrollTaskExcute() {
        // The page change is posted to the UI thread because the scroll task calls this method
        // from the executor's own thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Wraps around: with 4 pages, currentItem goes 0→1→2→3, and at 3 (>= 4-1) it
                // returns to 0.
                if (currentItem >= viewPagerAdapter.getCount() - 1) {
                    currentItem = 0;
                } else {
                    currentItem++;
                }
                if (mIndicator != null && mViewPage != null) {
                    // The page is changed through the indicator, which was bound to mViewPage in
                    // setViewPagerData.
                    mIndicator.setCurrentItem(currentItem);
                }
            }
        });
    }

    /**
     * A month-award flag of 1 shows its reward entry and 0 hides it; any other value, or a null
     * response, leaves the visibility unchanged. A count of 0 hides its badge, and any other count
     * is shown as text. The rent badge uses getReleaseCount and the sell badge uses
     * getAuditSellCount.
     */
    public void onUserTaskReleaseCountSet(UserTaskCountResponse countResponse) {
        if (countResponse != null && countResponse.getShowMonthAward() == 1) {
            mRentMonthReward.setVisibility(View.VISIBLE);
        } else if (countResponse != null && countResponse.getShowMonthAward() == 0) {
            mRentMonthReward.setVisibility(View.GONE);
        }
        if (countResponse != null && countResponse.getShowMonthAwardSell() == 1) {
            mSellMonthReward.setVisibility(View.VISIBLE);
        } else if (countResponse != null && countResponse.getShowMonthAwardSell() == 0) {
            mSellMonthReward.setVisibility(View.GONE);
        }
        if (countResponse != null) {
            if (countResponse.getReleaseCount() == 0) {
                mCheckRentRecordNumber.setVisibility(View.GONE);
            } else {
                mCheckRentRecordNumber.setVisibility(View.VISIBLE);
                mCheckRentRecordNumber.setText("" + countResponse.getReleaseCount());
            }
            if (countResponse.getAuditSellCount() == 0) {
                mCheckSellRecordNumber.setVisibility(View.GONE);
            } else {
                mCheckSellRecordNumber.setVisibility(View.VISIBLE);
                mCheckSellRecordNumber.setText("" + countResponse.getAuditSellCount());
            }
        }
    }

    public void setTitle(UserTaskCountResponse countResponse) {
        // Fragment.getString needs the fragment to be attached, so nothing is updated once it has
        // been detached.
        if (countResponse == null || !isAdded()) {
            return;
        }
        // Each description is built as prefix resource + amount + unit resource; for example, an
        // amount of 50 is placed between the two strings.
        mReleasedSell.setDescriptionText(getString(R.string.released_sell_reward) + String.valueOf(countResponse.getSellPrice()) + getString(R.string.released_reward_yuan));
        mReleasedRent.setDescriptionText(getString(R.string.released_rent_reward) + String.valueOf(countResponse.getRentPrice()) + getString(R.string.released_reward_yuan));
        mReleasedChangeMoney.setDescriptionText(getString(R.string.released_change_reward) + String.valueOf(countResponse.getUpdateDisc()) + getString(R.string.released_reward_yuan));
        // The task reward text is set only for the two listed city ids and uses a different prefix
        // for each; for any other city the bar keeps its existing text.
        if (UserBiz.getCityId() == CommonConstants.ID_CITY_SHANGHAI) {
            mReleasedGetTaskMoney.setDescriptionText(getString(R.string.released_get_task_reward) + String.valueOf(countResponse.getLookHouse()) + getString(R.string.released_reward_yuan));
        } else if (UserBiz.getCityId() == CommonConstants.ID_CITY_BEIJING) {
            mReleasedGetTaskMoney.setDescriptionText(getString(R.string.released_get_task_bj_reward) + String.valueOf(countResponse.getLookHouse()) + getString(R.string.released_reward_yuan));
        }

    }

    private void onRightClick() {
        // The rules page URL carries the current city id, so the page shown depends on the user's
        // city.
        String url = AppConfigBiz.getRequestPrefix() + "/common/getIncentiveAgreement.rest?cityId=" + UserBiz.getCityId();
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.URL, url);
        intent.putExtra(CommonWebViewActivity.TITLE, "奖惩说明");
        getActivity().startActivity(intent);
    }

    /**
     * Logs an analytics event, sends the record-symbol update with type "2" (rent uses "1"), then
     * opens the record screen on the sale tab. The activity starts without waiting for the request
     * to finish.
     */
    void onSellReleasedRecordClick() {
        AnalysisClient.onEvent(getActivity(), "PubilishSellHistory_click");
        updateSellRecordSymbol();
        Intent toRecord = new Intent(getActivity(), ReleaseRecordActivity.class);
        toRecord.putExtra("selectRent", false);
        getActivity().startActivity(toRecord);
    }

    private void updateSellRecordSymbol() {
        RequestParam param = new RequestParam();
        param.put("userId", "" + UserBiz.getUid());
        param.put("type", "2");
        client.httpForUpdateSellAndRentRecordSymbol(param);
    }

    void onRentReleasedRecordClick() {
        AnalysisClient.onEvent(getActivity(), "PubilishRentalHistory_click");
        updateRentRecordSymbol();
        Intent toRecord = new Intent(getActivity(), ReleaseRecordActivity.class);
        toRecord.putExtra("selectRent", true);
        getActivity().startActivity(toRecord);
    }

    private void updateRentRecordSymbol() {
        RequestParam param = new RequestParam();
        param.put("userId", "" + UserBiz.getUid());
        param.put("type", "1");
        client.httpForUpdateSellAndRentRecordSymbol(param);
    }

    private void onSellMonthRewardClick() {
        AnalysisClient.onEvent(getActivity(), "PubilishSellMReward_click");
        Intent intent = new Intent(getActivity(), ReleaseMonthRewardActivity.class);
        intent.putExtra("selectRent", false);
        getActivity().startActivity(intent);
    }

    private void onRentMonthRewardClick() {
        AnalysisClient.onEvent(getActivity(), "PubilishRentalMReward_click");
        Intent intent = new Intent(getActivity(), ReleaseMonthRewardActivity.class);
        intent.putExtra("selectRent", true);
        getActivity().startActivity(intent);
    }

    private void onSellReleaseClick() {
        // The hint is shown only when no bank code is stored and the flag is not yet set; the flag
        // is written at once, so later taps go straight to release. In the hint path the release
        // analytics event is not sent, and the dialog's negative button continues to the release
        // screen.
        if (TextUtils.isEmpty(UserBiz.getBankCode()) && !isNotFirstShowBind()) {
            final boolean selectRent = false;
            bindBankCardHint(selectRent);
            FastSharedPreference.putBoolean(getActivity(), IS_NOT_FIRST_SHOW_BIND_HINT, true);
        } else {
            AnalysisClient.onEvent(getActivity(), "PubilishSell_click");
            final boolean selectRent = false;
            goToRelease(selectRent);
        }
    }

    private boolean isNotFirstShowBind() {
        return FastSharedPreference.getBoolean(getActivity(), IS_NOT_FIRST_SHOW_BIND_HINT);
    }

    private void onRentReleaseClick() {
        if (TextUtils.isEmpty(UserBiz.getBankCode()) && !isNotFirstShowBind()) {
            final boolean selectRent = true;
            bindBankCardHint(selectRent);
            FastSharedPreference.putBoolean(getActivity(), IS_NOT_FIRST_SHOW_BIND_HINT, true);
        } else {
            AnalysisClient.onEvent(getActivity(), "PubilishRental_click");
            final boolean selectRent = true;
            goToRelease(selectRent);
        }
    }

    private void bindBankCardHint(final boolean selectRent) {
        // The positive button opens bank binding, and the negative button continues to release
        // with the sale/rent choice captured by the caller; the neutral button does nothing.
        DialogManager.showSimpleDialog(getActivity(), null, "绑定银行卡才能拿到钱哦!", "立刻绑定", "以后再说", new ISimpleDialogListener() {

            @Override
            public void onPositiveButtonClicked(int requestCode) {
                goToBind();
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {
                goToRelease(selectRent);
            }

            @Override
            public void onNeutralButtonClicked(int requestCode) {

            }
        }, true);
    }

    public void goToBind() {
        Intent toBing = new Intent(getActivity(), BindBankActivity.class);
        toBing.putExtra("bankCode", "");
        startActivity(toBing);
    }

    public void goToRelease(boolean selectRent) {
        Intent toRlease = new Intent(getActivity(), ReleaseActivity.class);
        toRlease.putExtra("selectRent", selectRent);
        getActivity().startActivity(toRlease);
    }

    @Override
    public void handleRight() {
        super.handleRight();
        onRightClick();
    }

    @Override
    public void onClick(View v) {
        // Only the six views registered in installListener reach this method; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.realse_home_sell:
                onSellReleaseClick();
                break;
            case R.id.sell_released_record:
                onSellReleasedRecordClick();
                break;
            case R.id.sell_month_reward:
                onSellMonthRewardClick();
                break;
            case R.id.realse_home_rent:
                onRentReleaseClick();
                break;
            case R.id.rent_released_record:
                onRentReleasedRecordClick();
                break;
            case R.id.rent_month_reward:
                onRentMonthRewardClick();
                break;
        }
    }

}

/*
 * Shows a house list screen for either rentals or sales and lets the user narrow it by type, floor
 * area and price, or start a new sale or rental listing. onCreate reads the intent first, because
 * isRent picks both the price choices and the price mapping. It then builds the three
 * ScreeningViews before expandTabSearch registers them. The fragment's HouseListRequest is held
 * here by reference, so each filter choice writes its bounds straight into the object the fragment
 * sends. Every filter change then resets the fragment's paging and reloads from the first page.
 */
package com.garvimex.fybao.module.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.baselib.analysis.AnalysisClient;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.module.house.dto.HouseListRequest;
import com.garvimex.fybao.module.house.expandTab.ExpandTabView;
import com.garvimex.fybao.module.house.expandTab.ScreeningView;
import com.garvimex.fybao.module.house.pop.CustomPopWindow;
import com.garvimex.fybao.module.release.ReleaseActivity;

import eu.inmite.android.lib.dialogs.DialogManager;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HouseListActivity extends BaseFragmentActivity {

    /**
     * The three filter panels for type, area and price. They are created in setScreenView and stay
     * null until getScreenItemValue has run.
     */
    private ScreeningView viewLeft;
    private ScreeningView viewMiddle;
    private ScreeningView viewRight;

    /*** 筛选view*/
    private ExpandTabView houseExpandTabView;

    /**
     * Filled only by expandTabSearch, in the same order as the tab titles, so list index equals
     * tab position.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();

    //from intent value
    /***默认租房*/
    public boolean isRent;
    /***小区或者区的 id  || 默认为 0*/
    public int areaIdOrEstateId;
    /***小区或者区的名称*/
    private String areaNameOrEstateName;

    private HouseListFragment fragment;
    /**
     * The same request object as fragment.params, not a copy; the set*Params methods change what
     * the fragment sends next.
     */
    private HouseListRequest params;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen);
        setContentShown(false);

        // Must come before getScreenItemValue, since isRent chooses the rent or sell price array
        // there.
        getIntentValue();
        initView();
        initFragment();

        // Must run before expandTabSearch, which adds viewLeft, viewMiddle and viewRight to the
        // tab view and sets listeners on them; run in the other order they would still be null.
        getScreenItemValue();
        expandTabSearch(houseExpandTabView);
    }


    private void getIntentValue() {
        // A missing extra defaults to true, so the screen shows rentals unless told otherwise.
        isRent = getIntent().getBooleanExtra("selectRent", true);
        areaIdOrEstateId = getIntent().getIntExtra("areaIdOrEstateId", 0);
        areaNameOrEstateName = getIntent().getStringExtra("areaNameOrEstateName");
    }


    private void initView() {
        setLeftBackCustomerAndRightImage(areaNameOrEstateName, R.drawable.area_search, R.drawable.title_more);
        houseExpandTabView = (ExpandTabView) findViewById(R.id.house_view_expand_tab);
    }


    private void initFragment() {
        fragment = HouseListFragment.getInstance();
        // Takes the fragment's request object so the filter setters below edit the same instance
        // the fragment sends.
        params = fragment.params;

        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.main_container, fragment, fragment.getClass().getName());
        // The fragment's first request runs from its onActivityCreated, reading isRent and
        // areaIdOrEstateId, so getIntentValue has already set them by then.
        transaction.commitAllowingStateLoss();
    }

    public void expandTabSearch(ExpandTabView extab_view) {
        mViewArray.add(viewLeft);
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);
        ArrayList<String> mTextArray = new ArrayList<>();
        mTextArray.add(getString(R.string.house_type));
        mTextArray.add(getString(R.string.house_area));
        mTextArray.add(getString(R.string.house_price));
        // Titles and panels are paired by index: 0 type, 1 area, 2 price, matching the cases in
        // onRefresh.
        extab_view.setValue(mTextArray,mViewArray, false);

        viewLeft.setOnSelectListener(new ScreeningView.OnSelectListener() {
            @Override
            public void getValue(int titlePosition, int itemPosition, String showText) {
                AnalysisClient.onEvent(HouseListActivity.this, "ViewFilterbyType_click");
                onRefresh(titlePosition, showText, itemPosition);
            }
        });
        viewMiddle.setOnSelectListener(new ScreeningView.OnSelectListener() {
            @Override
            public void getValue(int titlePosition, int itemPosition, String showText) {
                AnalysisClient.onEvent(HouseListActivity.this, "ViewFilterbyArea_click");
                onRefresh(titlePosition, showText, itemPosition);
            }
        });
        viewRight.setOnSelectListener(new ScreeningView.OnSelectListener() {
            @Override
            public void getValue(int titlePosition, int itemPosition, String showText) {
                AnalysisClient.onEvent(HouseListActivity.this, "ViewFilterbyPrice_click");
                onRefresh(titlePosition, showText, itemPosition);
            }
        });
    }

    /**
     * Closes the open panel, updates the tab title, writes the chosen bucket into params, then
     * restarts paging. A titlePosition outside 0 to 2 changes no params but still reloads.
     */
    private void onRefresh(int titlePosition, String showText, int itemPosition) {
        houseExpandTabView.onPressBack();
        // Guards getTitle against a negative index; the title is only replaced when the text
        // differs.
        if(titlePosition >= 0) {
            if(!houseExpandTabView.getTitle(titlePosition).equals(showText)) {
                houseExpandTabView.setTitle(showText, titlePosition);
            }

        }

        //请求筛选list 数据
        switch (titlePosition) {
            case 0: //筛选户型
                setHouseTypeParams(itemPosition);
                break;
            case 1: //筛选面积
                setAreaParams(itemPosition);
                break;
            case 2: //筛选价格  注意 出租与 出售的价格 计算不一样
                // Rent and sale prices use different scales, so the same item position gives
                // different bounds; for example item 2 is 500 to 1000 for rent but 50 to 100 for
                // sale.
                if (isRent)
                    setRentPriceParams(itemPosition);
                else
                    setSellPriceParams(itemPosition);
                break;
        }

        // With pageCount back at 0 and start 0, the fragment's setListData replaces the list
        // rather than appending to it, and listViewResetLoading lets paging start again after an
        // earlier last page.
        fragment.setProgressShown("");
        fragment.listViewResetLoading();
        fragment.pageCount = 0;
        fragment.setStartIndex(0);
        fragment.requestForHouseList();
    }

    /**
     * Item positions pass through as the bedroom sum, so item 3 sends 3; only item 6 is sent as
     * 100 instead of 6.
     */
    private void setHouseTypeParams(int itemPosition) {
        if(itemPosition == 6){
            params.setBedroomSum(100);
        }else
            params.setBedroomSum(itemPosition);
    }

    /**
     * A null bound leaves that side open: item 0 clears both, item 1 is up to 50, item 9 is 300
     * and above. Adjacent buckets share their edge value, for example 50 ends item 1 and starts
     * item 2. A position outside 0 to 9 keeps the previous bounds.
     */
    private void setAreaParams(int itemPosition) {
        switch (itemPosition) {
            case 0:
                params.setStartSpaceArea(null);
                params.setEndSpaceArea(null);
                break;
            case 1:
                params.setStartSpaceArea(null);
                params.setEndSpaceArea(new BigDecimal(50));
                break;
            case 2:
                params.setStartSpaceArea(new BigDecimal(50));
                params.setEndSpaceArea(new BigDecimal(70));
                break;
            case 3:
                params.setStartSpaceArea(new BigDecimal(70));
                params.setEndSpaceArea(new BigDecimal(90));
                break;
            case 4:
                params.setStartSpaceArea(new BigDecimal(90));
                params.setEndSpaceArea(new BigDecimal(110));
                break;
            case 5:
                params.setStartSpaceArea(new BigDecimal(110));
                params.setEndSpaceArea(new BigDecimal(130));
                break;
            case 6:
                params.setStartSpaceArea(new BigDecimal(130));
                params.setEndSpaceArea(new BigDecimal(150));
                break;
            case 7:
                params.setStartSpaceArea(new BigDecimal(150));
                params.setEndSpaceArea(new BigDecimal(200));
                break;
            case 8:
                params.setStartSpaceArea(new BigDecimal(200));
                params.setEndSpaceArea(new BigDecimal(300));
                break;
            case 9:
                params.setStartSpaceArea(new BigDecimal(300));
                params.setEndSpaceArea(null);
                break;
        }
    }

    /**
     * Same layout as setAreaParams: item 0 clears both price bounds, the first and last items
     * leave one side null, and unknown positions keep the earlier values.
     */
    private void setRentPriceParams(int itemPosition) {
        switch (itemPosition) {
            case 0:
                params.setStartPrice(null);
                params.setEndPrice(null);
                break;
            case 1: //500-
                params.setStartPrice(null);
                params.setEndPrice(new BigDecimal(500));
                break;
            case 2: //500-1000
                params.setStartPrice(new BigDecimal(500));
                params.setEndPrice(new BigDecimal(1000));
                break;
            case 3: //1000-1500
                params.setStartPrice(new BigDecimal(1000));
                params.setEndPrice(new BigDecimal(1500));
                break;
            case 4: // 1500-2000
                params.setStartPrice(new BigDecimal(1500));
                params.setEndPrice(new BigDecimal(2000));
                break;
            case 5: // 2000-2500
                params.setStartPrice(new BigDecimal(2000));
                params.setEndPrice(new BigDecimal(2500));
                break;
            case 6: // 2500-3000
                params.setStartPrice(new BigDecimal(2500));
                params.setEndPrice(new BigDecimal(3000));
                break;
            case 7: // 3000-4000
                params.setStartPrice(new BigDecimal(3000));
                params.setEndPrice(new BigDecimal(4000));
                break;
            case 8: // 4000-8000
                params.setStartPrice(new BigDecimal(4000));
                params.setEndPrice(new BigDecimal(8000));
                break;
            case 9: // 8000+
                params.setStartPrice(new BigDecimal(8000));
                params.setEndPrice(null);
                break;
        }
    }

    /**
     * Sale price buckets run from under 50 up to 1000 and above, using the same null-for-open rule
     * as the rent buckets.
     */
    private void setSellPriceParams(int itemPosition) {
        switch (itemPosition) {
            case 0:
                params.setStartPrice(null);
                params.setEndPrice(null);
                break;
            case 1:
                params.setStartPrice(null);
                params.setEndPrice(new BigDecimal(50));
                break;
            case 2:
                params.setStartPrice(new BigDecimal(50));
                params.setEndPrice(new BigDecimal(100));
                break;
            case 3:
                params.setStartPrice(new BigDecimal(100));
                params.setEndPrice(new BigDecimal(150));
                break;
            case 4:
                params.setStartPrice(new BigDecimal(150));
                params.setEndPrice(new BigDecimal(200));
                break;
            case 5:
                params.setStartPrice(new BigDecimal(200));
                params.setEndPrice(new BigDecimal(250));
                break;
            case 6:
                params.setStartPrice(new BigDecimal(250));
                params.setEndPrice(new BigDecimal(300));
                break;
            case 7:
                params.setStartPrice(new BigDecimal(300));
                params.setEndPrice(new BigDecimal(500));
                break;
            case 8:
                params.setStartPrice(new BigDecimal(500));
                params.setEndPrice(new BigDecimal(1000));
                break;
            case 9:
                params.setStartPrice(new BigDecimal(1000));
                params.setEndPrice(null);
                break;
        }
    }

    private void getScreenItemValue() {
        String[] houseType = getResources().getStringArray(R.array.houseTypeArray);
        String[] area = getResources().getStringArray(R.array.areaArray);
        String[] rentPrice = getResources().getStringArray(R.array.rentPriceArray);
        String[] sellPrice = getResources().getStringArray(R.array.sellPriceArray);

        // Type and area choices are the same for rent and sale; only the price list changes with
        // isRent.
        if (isRent)
            setScreenView(houseType, area, rentPrice);
        else
            setScreenView(houseType, area, sellPrice);
    }

    private void setScreenView(String[] houseType, String[] area, String[] price) {
        // The second argument gives each panel its tab position, 0, 1 and 2, in the order used by
        // the titles and by the switch in onRefresh.
        viewLeft = new ScreeningView(this, 0, houseType);
        viewMiddle = new ScreeningView(this, 1, area);
        viewRight = new ScreeningView(this, 2, price);
    }


    @Override
    public void handleRight() {
        // The first entry leads to a sale listing and the second to a rental listing, as wired by
        // the two listeners below.
        CustomPopWindow morePopWindow = new CustomPopWindow(this, "发布出售" , "发布出租");
        // 显示窗口
        morePopWindow.showPopupWindow(this.getWindow().getDecorView().getRootView());

        morePopWindow.setFirstListener(new CustomPopWindow.FirstListener() {
            @Override
            public void onFirstClick() {
                //已绑定银行卡 || 首次时候跳转绑定 窗口 || 不在提示
                onSellReleaseClick();
            }
        });

        morePopWindow.setSecondListener(new CustomPopWindow.SecondListener() {
            @Override
            public void onSecondClick() {
                onRentReleaseClick();
            }
        });
    }


    /**
     * 去 卖房发布.
     * * 1 发布的时候 有 银行卡号 存在进发布界面
     * * 2 不存在 做下提示，不在提醒   银行卡存在 || 提醒 在进入界面
     */
    private void onSellReleaseClick() {

        // The bank-card hint is shown only when the user has no bank code and the hint flag is not
        // yet stored. Storing the flag at once means later taps go straight to the release screen
        // even if no card was bound. On the hint path the analytics event is not sent here.
        if (TextUtils.isEmpty(UserBiz.getBankCode()) && !isNotFirstShowBind()) {
            bindBankCardHint(false);
            FastSharedPreference.putBoolean(this, "isNotFirstShowBindHint", true);
        } else {
            AnalysisClient.onEvent(this, "ViewPublishSelll_click");
            goToRelease(false);
        }
    }

    /**
     * 去 租房发布
     */
    private void onRentReleaseClick(){

        // Same rule as onSellReleaseClick, but the release screen opens in rent mode.
        if (TextUtils.isEmpty(UserBiz.getBankCode()) && !isNotFirstShowBind()) {
            bindBankCardHint(true);
            FastSharedPreference.putBoolean(this, "isNotFirstShowBindHint", true);
        } else {
            AnalysisClient.onEvent(this, "ViewPublishRental_click");
            goToRelease(true);
        }
    }

    /**
     * bank card hint
     *
     */
    private void bindBankCardHint(final boolean selectRent){

        // "Bind now" opens the bank binding screen without continuing to the release screen;
        // "later" opens the release screen with the same rent or sale choice the user made.
        DialogManager.showSimpleDialog(this, null, "绑定银行卡才能拿到钱哦!", "立刻绑定", "以后再说", new ISimpleDialogListener() {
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
        },true);
    }

    public void goToBind(){

        Intent intent = new Intent(this, BindBankActivity.class);
        // Passes an empty bank code to the binding screen.
        intent.putExtra("bankCode", "");
        startActivity(intent);
    }

    private void goToRelease(boolean isRent) {
        Intent intent = new Intent(this, ReleaseActivity.class);
        // Uses the same "selectRent" extra key that getIntentValue reads.
        intent.putExtra("selectRent", isRent);
        startActivity(intent);
    }

    private boolean isNotFirstShowBind() {
        // Backed by the preference that onSellReleaseClick and onRentReleaseClick set to true
        // after the first hint.
        return FastSharedPreference.getBoolean(this, "isNotFirstShowBindHint");
    }



}

/*
 * Hosts a two-tab pager of listing history, with sell on tab 0 and rent on tab 1. Each tab is a
 * HouseHistoryFragment whose argument Bundle carries its own selectRent flag. The activity's
 * selectRent extra, which is true when absent, only decides which tab opens first.
 */
package com.garvimex.fybao.module.house;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.house.view.PagerSlidingTabStrip;
import com.garvimex.fybao.module.house.view.TabsFragmentPagerAdapter;

public class HouseHistoryActivity extends BaseFragmentActivity {

    private boolean isRent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_resource_history);
        setLeftAllCustomer("查看历史", R.drawable.history_record);
        // The host makes no request of its own; each tab fragment loads its own data.
        setContentShown(false);
        isRent = getIntent().getBooleanExtra("selectRent", true);
        initView();
    }

    private void initView() {
        PagerSlidingTabStrip mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Stretches the tabs across the full width of the strip.
        mTabStrip.setShouldExpand(true);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);

        TabsFragmentPagerAdapter mTabsAdapter = new TabsFragmentPagerAdapter(getSupportFragmentManager(), mTabStrip, mViewPager);
        Bundle sellBundle = new Bundle();
        sellBundle.putBoolean("selectRent", false);
        // Tabs are indexed in the order they are added, so sell is index 0 and rent is index 1.
        // The setCurrentItem calls below depend on this order.
        mTabsAdapter.addTab(getString(R.string.main_title_sell), "sell", HouseHistoryFragment.class, sellBundle);

        Bundle rentBundle = new Bundle();
        rentBundle.putBoolean("selectRent", true);
        mTabsAdapter.addTab(getString(R.string.main_title_rent), "rent", HouseHistoryFragment.class, rentBundle);


        // Tells the pager that both tabs are in place before a page is selected.
        mTabsAdapter.notifyDataSetChanged();

        if (isRent) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }

        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}

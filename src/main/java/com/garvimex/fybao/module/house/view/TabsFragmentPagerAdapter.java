/*
 * Backs a ViewPager with fragments described by TabInfo entries and ties the pager to a
 * PagerSlidingTabStrip. The constructor attaches the adapter to both at once, so tabs added later
 * appear only after notifyDataSetChanged, which refreshes the pager and the strip together.
 */
package com.garvimex.fybao.module.house.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 ViewPager 供页的适配器：addTab 加一页（标题、标记、Fragment 类和它的参数；页按序号取，标记不参与），
 * notifyDataSetChanged 后 pager 和标签条一起更新。
 */
public class TabsFragmentPagerAdapter extends FragmentPagerAdapter {

    private final PagerSlidingTabStrip tabStrip;
    private final ViewPager viewPager;
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();

    private static final class TabInfo {
        final String title;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String title, Class<?> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }
    }

    public TabsFragmentPagerAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager viewPager) {
        super(fm);
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        // The adapter must be on the pager before setViewPager, because the strip reads
        // pager.getAdapter() to build its tabs; with zero tabs at this point it builds none.
        viewPager.setAdapter(this);
        tabStrip.setViewPager(viewPager);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        tabs.add(new TabInfo(title, clss, args));
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // Builds a new fragment from the stored class name and arguments; FragmentPagerAdapter
        // calls this only when no fragment for that position is already in the FragmentManager.
        return Fragment.instantiate(viewPager.getContext(), info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }
}

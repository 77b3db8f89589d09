/*
 * Hosts the search-by-area-or-name screen: it restores the selectRent flag or reads it from the
 * intent, then installs a SearchByAreaOrNameFragment built with that flag.
 */
package com.garvimex.fybao.module.search.searchAction;

import android.os.Bundle;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

public class SearchByAreaOrNameActivity extends BaseFragmentActivity {

    private boolean isFromRent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_area_or_name);
        setContentShown(false);
        setTitleBarHide();
        // Saved state takes priority over the intent, so a recreated activity keeps the flag it
        // saved.
        setIsFromRent(savedInstanceState);
        addFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the intent extra and is read back in setIsFromRent.
        outState.putBoolean("selectRent", isFromRent);
    }

    private void setIsFromRent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isFromRent = savedInstanceState.getBoolean("selectRent", false);
        } else {
            getDataFromIntent();
        }
    }

    private void getDataFromIntent() {
        isFromRent = getIntent().getBooleanExtra("selectRent", false);
    }


    private void addFragment() {
        SearchByAreaOrNameFragment mFragment = SearchByAreaOrNameFragment.getInstance(isFromRent);
        // A fresh fragment replaces the container's contents on every onCreate. This is what
        // carries isFromRent, because getInstance sets a plain field that fragment recreation
        // would not restore. commitAllowingStateLoss lets the commit go through even after state
        // is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.linearlayout_fragment_container, mFragment)
                .commitAllowingStateLoss();
    }
}

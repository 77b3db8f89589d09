/*
 * Hosts AreaSearchFragment in a single-fragment container under a back bar titled for area
 * filtering, with content hidden at first.
 */
package com.garvimex.fybao.module.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

public class AreaSearchActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);
        setLeftBackCustomer("按区域板块筛选",R.drawable.area_search);
        setContentShown(false);

        FragmentManager fm = getSupportFragmentManager();
        AreaSearchFragment fragment = new AreaSearchFragment();
        // Runs on every onCreate, so a recreated activity gets a fresh fragment; allowing state
        // loss lets the commit proceed even after state was saved.
        fm.beginTransaction()
                .replace(R.id.id_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

}

/*
 * Drives a two-level district picker. Its layout holds a DistrictFragment and a
 * DistrictSubFragment. initView finds both, shows the district list, hides the sub list and wires
 * their click listeners. Tapping a district whose flag is set selects it outright; any other
 * district opens the sub list and reloads it for that district's id. A final selection is recorded
 * in the local search-history provider for the current user. It then opens HouseListActivity with
 * the id, the name and the rent flag taken from the launching intent.
 */
package com.garvimex.fybao.module.search;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.db.contract.SearchLocalHistoryContract;
import com.garvimex.fybao.module.house.HouseListActivity;
import com.garvimex.fybao.module.search.dto.AreaResponse;
import com.garvimex.fybao.module.search.inf.AreaSearchItemOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AreaSearchFragment extends Fragment {

    /**
     * Read from the launching intent's selectRent extra, defaulting to true, and forwarded
     * unchanged to HouseListActivity.
     */
    private boolean isRent;
    private View view;
    private DistrictFragment districtFragment;
    private DistrictSubFragment districtSubFragment;
    private FragmentManager supportFragmentManager;
    /**
     * Last district tapped; starts empty so reads before any tap do not hit null, and its name
     * prefixes every history entry.
     */
    private AreaResponse.AreaData areaData = new AreaResponse.AreaData();
    /**
     * Last sub-area tapped, kept so a null click payload reuses the previous one.
     */
    private AreaResponse.AreaData areaSubData = new AreaResponse.AreaData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRent = getActivity().getIntent().getBooleanExtra("selectRent", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_select_area, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the activity exists, so the child fragments declared in the layout can be
        // found.
        initView();
    }

    private void initView() {
        // The support library in use registers <fragment> tags of a fragment's layout with the
        // activity's manager, not the child manager.
        supportFragmentManager = getFragmentManager();
        districtFragment = (DistrictFragment) supportFragmentManager.findFragmentById(R.id.district_fragment);
        districtSubFragment = (DistrictSubFragment) supportFragmentManager.findFragmentById(R.id.district_sub_fragment);

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Starting state: districts visible, sub-areas hidden until a district without the flag is
        // tapped.
        fragmentTransaction.show(districtFragment).hide(districtSubFragment).commit();

        setListener();
    }

    private void setListener() {
        districtFragment.setAreaSearchItemOnClickListener(new AreaSearchItemOnClickListener() {


            @Override
            public void Onclick(Object data) {

                if (data != null) {
                    // A null payload leaves the previous district selected rather than clearing
                    // it.
                    areaData = (AreaResponse.AreaData) data;
                }

                // A set flag means the district is itself a final choice, so no sub-area list is
                // shown.
                if (areaData.isFlag()) {
                    subSelected(areaData);
                } else {
                    showAndRefreshSub(areaData.getAreaId());
                }
            }
        });
        districtSubFragment.setSubAreaSearchItemOnClickListener(new AreaSearchItemOnClickListener() {
            @Override
            public void Onclick(Object data) {
                if (data != null) {
                    areaSubData = (AreaResponse.AreaData) data;
                }
                subSelected(areaSubData);
            }
        });
    }

    private void showAndRefreshSub(int areaId) {
        // The slide animation plays only when the sub list opens; if it is already visible, only
        // its contents reload.
        if (districtSubFragment.isHidden()) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
            fragmentTransaction.show(districtSubFragment).commit();
        }
        // Reloads on every district tap, so switching districts replaces the sub-area rows.
        districtSubFragment.refresh(areaId);
    }

    private void subSelected(AreaResponse.AreaData bean) {
        saveToHistory(bean);
        Intent intent = new Intent(getActivity(), HouseListActivity.class);
        // The area id and name travel under the same extra keys HouseListActivity uses for
        // estates.
        intent.putExtra("areaIdOrEstateId", bean.getAreaId());
        intent.putExtra("areaNameOrEstateName", bean.getName());
        intent.putExtra("selectRent",isRent);
        startActivity(intent);
    }

    private void saveToHistory(AreaResponse.AreaData bean) {

        // The area id is matched against the estate_id column, scoped to the current user id.
        Cursor cursor = getActivity().getContentResolver().query(SearchLocalHistoryContract.CONTENT_URI, new String[]{"_id", "estate_id"},
                "estate_id=? and user_id=?", new String[]{String.valueOf(bean.getAreaId()), String.valueOf(UserBiz.getUid())}, null);
        // A new id inserts a row; an existing id only has its date refreshed, so each id keeps a
        // single row per user.
        if (cursor.getCount() == 0) {
            // Locale.ENGLISH keeps the date digits ASCII whatever the device locale is.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // For a district picked outright, areaData and bean are the same object, so a district
            // named "X" is stored as "X-X".
            ContentValues values = new ContentValues();
            values.put("estate_id", bean.getAreaId());
            values.put("date", df.format(new Date()));
            // name combines the selected district with the chosen sub-area
            values.put("name", areaData.getName() + "-" + bean.getName());
            values.put("user_id", String.valueOf(UserBiz.getUid()));
            // Every row inserted here is written with is_area set to 1.
            values.put("is_area", 1);
            getActivity().getContentResolver().insert(SearchLocalHistoryContract.CONTENT_URI, values);
        } else {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            ContentValues values = new ContentValues();
            // Only the date changes; the name stored by the first insert is kept.
            values.put("date", df.format(new Date()));
            getActivity().getContentResolver().update(SearchLocalHistoryContract.CONTENT_URI, values,
                    "estate_id=? and user_id=?", new String[]{String.valueOf(bean.getAreaId()), String.valueOf(UserBiz.getUid())});
        }
        // Closed after either branch, once the count has been read.
        cursor.close();
    }

}

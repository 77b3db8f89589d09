/*
 * Lists the sub-estates of one estate and hands the one the user picks back to the activity that
 * started this screen. onCreate reads estateId and estateName from the launching intent, or from
 * the saved bundle after recreation. It then builds the list with a footer and asks
 * SubVillageClient to fetch sub-estates for that id. On success the client calls
 * setSubEstateListData, which keeps the response and rebuilds the rows. A tap turns the row into a
 * SearchRespose.Estate carrying the sub-estate id and a combined name, returns it as an OK result
 * and finishes.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.module.search.base.SearchRespose;
import com.garvimex.fybao.module.search.base.SubEstateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseSearchSubVillageActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Shows one row per sub-estate plus a footer view, so its positions run one past the data
     * rows.
     */
    private ListView mDialogSelectListView;

    /**
     * Sends the request and calls back into this activity on success or failure.
     */
    private SubVillageClient client;
    //list view data
    private List<Map<String, String>> mDialogListViewList = new ArrayList<Map<String, String>>();

    private List<SubEstateResponse> subEstateResponses = null;
    /**
     * Sent to the server as the request's estateId; holds -1 when neither the intent nor the saved
     * bundle carries it.
     */
    private int estateId = 0;
    private String estateName = "";
    /**
     * Last successful response, or null until one arrives; tap handling checks for null before
     * reading it.
     */
    private SubResponse subResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_village);

        // Must run before the title is set and the request is built, because both read estateId
        // and estateName.
        getDataFromIntentOrSavedBundle(savedInstanceState);

        initView();

        setLeftAll(estateName);
        initClient();

        installListener();
        // The reply is asynchronous: rows appear only once the client delivers a response to
        // setSubEstateListData.
        httpForSubVillageList();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by getDataFromIntentOrSavedBundle, so a recreated activity reloads the same
        // estate.
        outState.putInt("estateId", estateId);
        outState.putString("estateName", estateName);
    }

    private void getDataFromIntentOrSavedBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            estateId = getIntent().getIntExtra("estateId", -1);
            estateName = getIntent().getStringExtra("estateName");
        } else {
            estateId = savedInstanceState.getInt("estateId", -1);
            estateName = savedInstanceState.getString("estateName");
        }
    }

    private void initView() {

        mDialogSelectListView = (ListView) findViewById(R.id.dialogSelectListView);

        // The footer sits at position size() of the data, which finishActivityAndSetResult
        // ignores.
        mDialogSelectListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.view_list_foot, null));
    }

    private void initClient() {
        client = new SubVillageClient(this);
    }


    private void installListener() {
        mDialogSelectListView.setOnItemClickListener(this);
        mDialogSelectListView.setFooterDividersEnabled(false);
    }


    private void httpForSubVillageList() {

        RequestParam requestParam = new RequestParam();
        // String concatenation turns the int into text, e.g. 123 becomes "123".
        requestParam.put("estateId", "" + estateId);

        client.httpForFindSubEstate(requestParam);
    }

    public void setSubEstateListData(SubResponse subResponse) {
        this.subResponse = subResponse;
        // Clearing first means a second load replaces the rows instead of appending them.
        mDialogListViewList.clear();

        for (int i = 0; i < subResponse.getSubEstateList().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", subResponse.getSubEstateList().get(i).getSubEstateName());
            mDialogListViewList.add(map);
        }

        // The key "name" in each row map is bound to the dialog_select_text view of
        // item_dialog_select.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, mDialogListViewList,
                R.layout.item_dialog_select, new String[]{"name"},
                new int[]{R.id.dialog_select_text});
        mDialogSelectListView.setAdapter(simpleAdapter);
        simpleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finishActivityAndSetResult(subResponse, position);
    }


    private void finishActivityAndSetResult(SubResponse subResponse, int position) {
        // Guards taps before any data and on the footer; with 3 sub-estates the footer is position
        // 3, so it returns without a result.
        if (subResponse == null || subResponse.getSubEstateList() == null || position >= subResponse.getSubEstateList().size()) {
            return;
        }
        Intent intentResult = new Intent();
        intentResult.putExtra("estate", getEstate(subResponse, position));
        setResult(Activity.RESULT_OK, intentResult);
        finish();
    }

    private SearchRespose.Estate getEstate(SubResponse subResponse, int position) {
        SearchRespose.Estate estate = new SearchRespose.Estate();
        estate.setEstateId(subResponse.getSubEstateList().get(position).getSubEstateId());
        // mDialogListViewList is filled in the same order as the response list, so the same
        // position names the same sub-estate; estate "A" and row "B" give "A B".
        estate.setEstateName(estateName + " " + mDialogListViewList.get(position).get("name"));
        return estate;
    }

}

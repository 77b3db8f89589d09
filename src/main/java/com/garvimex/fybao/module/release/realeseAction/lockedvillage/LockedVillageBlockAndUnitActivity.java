/*
 * Lists the buildings of one sub-estate so the user can pick one, with a search box that narrows
 * the list by building name. onCreate reads the sub-estate id, wires the back and clear buttons,
 * the row click listener and the debounced text watcher, then loads the full list through
 * LockedVillageClient. The client calls back into updateDataFromRemote or setSearchData; these
 * rebuild the adapter and choose between showing the list and showing the no-data text. Typing
 * leads to setSearchState, and clearing leads to setNormalState, which reloads the full list.
 */
package com.garvimex.fybao.module.release.realeseAction.lockedvillage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

import java.util.List;

/**
 * 选择楼号，展示楼号信息,支持搜索功能
 */
public class LockedVillageBlockAndUnitActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The id is -1 when the starting intent lacks the extra. It is sent with every request and
     * kept across recreation through onSaveInstanceState.
     */
    private int subEstateId;
    private TextView backTextView;
    private RelativeLayout mFragmentLayout;
    private LinearLayout mClear;
    private ImageButton mClearBtn;
    private EditText mSearchKey;
    private ListView mList;
    private TextView mNoData;
    private ProgressBar mProgressBar;

    private LockedBlockAndUnitAdapter adapter;
    private LockedVillageClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout includeTitleLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.locked_block_unit_title, null);
        setContentView(R.layout.activity_locked_block_unit, includeTitleLinearLayout);
        // The id must be set before httpForBlockAndUnit sends it. The views and the client must
        // exist before listeners are installed and the first request goes out.
        getDataFromIntentOrSavedBundle(savedInstanceState);
        initView();
        setTitleBarHide();
        initClient();
        installListener();
        httpForBlockAndUnit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("subEstateId", subEstateId);
    }

    private void getDataFromIntentOrSavedBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            subEstateId = this.getIntent().getIntExtra("subEstateId", -1);
        } else {
            // After recreation the id is read from the saved bundle, where onSaveInstanceState put
            // it under the same key.
            subEstateId = savedInstanceState.getInt("subEstateId");
        }
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.search_by_condition_back);
        mFragmentLayout = (RelativeLayout) findViewById(R.id.search_living_area_layout);
        mSearchKey = (EditText) findViewById(R.id.search_living_area_name);
        mClear = (LinearLayout) findViewById(R.id.search_living_area_clear);
        mList = (ListView) findViewById(R.id.search_living_area_list);
        mNoData = (TextView) findViewById(R.id.search_living_area_nodata);
        mProgressBar = (ProgressBar) findViewById(R.id.search_living_progressbar);
        mClearBtn = (ImageButton) findViewById(R.id.clear_btn);
    }

    private void initClient() {
        client = new LockedVillageClient(this);
    }

    private void installListener() {
        backTextView.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mList.setOnItemClickListener(new BlockAndUnitListItemClickListener(this));
        mSearchKey.addTextChangedListener(new BlockAndUnitInstantSearchTextWatcher(this));
    }

    private void httpForBlockAndUnit() {
        RequestParam param = new RequestParam();
        // The id is sent as text, so a missing intent extra becomes "-1".
        param.put("subEstateId", subEstateId + "");
        client.httpForBlockAndUnit(param);
    }

    public void updateDataFromRemote(GetBlockAndUnitListResponse getBlockAndUnitListResponse) {
        // A null response is treated like a missing list, which ends in the no-data text.
        List<BlockAndUnitResponse> blockAndUnitList = getBlockAndUnitListResponse == null ? null : getBlockAndUnitListResponse.getBuildingList();
        mProgressBar.setVisibility(View.GONE);
        // The hint footer is added only when the list holds 25 or more entries. The footer-count
        // check stops a second footer on later reloads, and once added the footer stays even when
        // a later result is shorter.
        if (mList.getFooterViewsCount() == 0 && blockAndUnitList != null && blockAndUnitList.size() >= 25) {
            TextView footView = new TextView(this);
            footView.setText("最多显示25条楼栋号，请输入楼栋号查找");
            footView.setTextColor(Color.parseColor("#8a000000"));
            footView.setTextSize(14);
            footView.setGravity(Gravity.CENTER);
            footView.setPadding(10, 10, 10, 10);
            // Not selectable: tapping the hint picks no building.
            mList.addFooterView(footView, null, false);
            mList.setFooterDividersEnabled(false);
        }
        // A new adapter is built for every response and given the current search text. A null list
        // is passed straight through.
        adapter = new LockedBlockAndUnitAdapter(this, R.layout.item_block_unit, blockAndUnitList, mSearchKey.getText().toString());
        mList.setAdapter(adapter);
        // A non-empty list shows the list. A null or empty list shows the no-data text.
        if (blockAndUnitList != null && blockAndUnitList.size() > 0) {
            updateViews(true, true);
        } else {
            updateViews(false, true);
        }
    }

    /**
     * The list and the no-data text always end with opposite visibility.
     */
    private void updateViews(boolean remoteHasData, boolean remoteFirst) {
        if (remoteHasData) {
            mList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            if (!remoteHasData) {
                mNoData.setText("暂时没有您想要的楼栋号");
            }
            if (remoteFirst) {
                mNoData.setText("暂时没有您想要的楼栋号");
            }
        }
    }

    /**
     * The text watcher calls this after the debounce with non-empty text. The spinner shown here
     * is hidden again by updateDataFromRemote or setRequestError.
     */
    public void setSearchState(String searchKey) {
        mClear.setVisibility(View.VISIBLE);
        mClearBtn.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        httpForSearch(searchKey);
    }

    private void httpForSearch(String searchKey) {
        RequestParam param = new RequestParam();
        param.put("subEstateId", subEstateId + "");
        param.put("buildingName", searchKey);
        client.httpForSearchByName(param);
    }


    /**
     * Only a non-null response with error code 0 reaches the list. Anything else is passed on as
     * null and ends in the no-data text.
     */
    public void setSearchData(GetBlockAndUnitListResponse response) {
        if(response != null && response.getErrorCode() == 0){
            updateDataFromRemote(response);
        }else{
            updateDataFromRemote(null);
        }
    }

    /**
     * Hides the clear area and reloads the unfiltered list for the same sub-estate.
     */
    public void setNormalState() {
        mClear.setVisibility(View.GONE);
        httpForBlockAndUnit();
    }



    public void onClearClick() {
        // Emptying the box also fires the text watcher, whose immediate empty-text message calls
        // setNormalState once more after this call returns.
        mSearchKey.setText("");
        setNormalState();
    }

    public void onBackClick() {
        finish();
    }


    @Override
    public void onClick(View v) {
        // Only the clear button and the back text are registered with this listener, so any other
        // id falls through.
        switch (v.getId()) {
            case R.id.clear_btn:
                onClearClick();
                break;
            case R.id.search_by_condition_back:
                onBackClick();
                break;
            default:
                break;
        }
    }

    /**
     * The client calls this when offline or when a search fails. It also hides the spinner that
     * setSearchState showed.
     */
    public void setRequestError(String errorText, View.OnClickListener onClickListener) {
        setContentLoadFail(onClickListener, errorText);
        mProgressBar.setVisibility(View.GONE);
    }
}

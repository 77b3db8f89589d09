/*
 * Shows a paged, pull-to-refresh list of the user's publish records, rental or sale depending on
 * the "selectRent" fragment argument. onActivityCreated fetches the first page. A pull resets
 * paging to offset 0, and reaching the list end asks for the offset pageCount * pageSize. Each
 * success stores that page in list, and setListData either replaces the adapter's data (first
 * page) or appends to it. It then decides whether more pages remain and advances pageCount.
 * Tapping a record in an allowed state opens ReleaseRecordDetailActivity with its history id.
 */
package com.garvimex.fybao.module.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.android.baselib.analysis.AnalysisClient;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.adapter.ReleaseRecordPublishTimeAdapter;
import com.garvimex.fybao.module.release.dto.ReleaseRecordPublishResponse;
import com.garvimex.fybaolib.pull.EndlessListview;
import com.garvimex.fybaolib.pull.PullToRefreshBase;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRecordPublishTimeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, EndlessListview.PullLoadingListViewListener {
    private RadioButton mPublishingCommunity;
    private RadioButton mPublishingOther;
    private PullToRefreshEndlessListView pullListView;
    private EndlessListview listView;
    private ReleaseRecordPublishTimeAdapter adapter;
    private boolean isRent;
    /**
     * Holds only the most recent page. It is reassigned on each success and handed to the adapter.
     */
    private List<ReleaseRecordPublishResponse.ReleasePublishRecordData> list = new ArrayList<>();
    private ReleaseRecordPublishResponse mPublishRecordResponse;
    /**
     * Number of pages accepted so far. While it is 0, the next response replaces the adapter data
     * instead of appending.
     */
    private int pageCount = 0;
    private int pageSize = 20;

    /**
     * Offset sent with the next request. It is set from pageCount before each load and reset to 0
     * on refresh.
     */
    private int startIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publishing_community:
                publishingCommunity();
                break;
            case R.id.publishing_other:
                publishingOther();
                break;
        }
    }


    private void publishingCommunity() {
        // Switching to type 1 also resets paging and reloads from offset 0.
        adapter.setmRecordType(1);
        listView.resetAllLoadingComplete();
        pageCount = 0;
        setStartIndex(0);
        requestForReleaseRecord();
    }

    private void publishingOther() {
        // Only the adapter's type changes here; no request or paging reset follows.
        adapter.setmRecordType(2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intentToDetail(position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing key reads as false, meaning sale.
        isRent = getArguments().getBoolean("selectRent");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setContentView(inflater.inflate(R.layout.fragment_records_publish_time, null));
        setTitleBarHide();
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestForReleaseRecord();
    }

    private void initView(View view) {
        pullListView = (PullToRefreshEndlessListView) view.findViewById(R.id.pull_refresh_list);
        mPublishingCommunity = (RadioButton) view.findViewById(R.id.publishing_community);
        mPublishingOther = (RadioButton) view.findViewById(R.id.publishing_other);
        mPublishingCommunity.setOnClickListener(this);
        mPublishingOther.setOnClickListener(this);
        // setChecked does not fire the click listener, so this triggers no type change or request.
        mPublishingOther.setChecked(true);
        listView = pullListView.getRefreshableView();
        adapter = new ReleaseRecordPublishTimeAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setLoadingListener(this);
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        setRefreshTime(refreshView);
        listView.resetAllLoadingComplete();
        // Paging must be reset before the request, because setListData treats pageCount 0 as
        // "replace the list".
        pageCount = 0;
        setStartIndex(0);
        requestForReleaseRecord();
    }

    @Override
    public void onLoading() {
        // Example: after one full page pageCount is 1, so with pageSize 20 the next request starts
        // at 20.
        setStartIndex(pageCount * pageSize);
        requestForReleaseRecord();
    }

    private void setRefreshTime(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void requestForReleaseRecord() {
        ReleaseHttpClient.httpForPublishRecord(getActivity(), getUrl(), getStartIndex(), pageSize, new IwjwJsonHttpResponseListener<ReleaseRecordPublishResponse>(ReleaseRecordPublishResponse.class) {
            @Override
            public void onJsonSuccess(ReleaseRecordPublishResponse jsonObject) {
                List<ReleaseRecordPublishResponse.ReleasePublishRecordData> hList = jsonObject.getResult();
                // A null result counts as an empty page, not as the previous page again.
                list = hList != null ? hList : new ArrayList<ReleaseRecordPublishResponse.ReleasePublishRecordData>();
                setListData();
            }

            @Override
            public void onJsonFail(ReleaseRecordPublishResponse jsonObject) {
                againLoader(jsonObject.getMessage() + "，点击重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setRefreshAndLoadingComplete();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                againLoader("网络异常，点击重试");
            }
        });
    }

    private void againLoader(String errorInfo) {
        setContentLoadFail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressShown("");
                requestForReleaseRecord();
            }
        }, errorInfo);
    }

    private void setRefreshAndLoadingComplete() {
        listView.loadingCompleted();
        pullListView.onRefreshComplete();
    }

    private String getUrl() {
        return isRent ? ReleaseHttpClient.RENTPUBLISHRECORD : ReleaseHttpClient.SELLPUBLISHRECORD;
    }

    private void setListData() {

        setContentShown(false);
        // Page 0 replaces the adapter's rows. Later pages are appended.
        if (pageCount == 0) {
            adapter.refresh(list);
        } else {
            adapter.load(list);
        }
        // Fewer than 15 rows ends paging without advancing. For example, 12 rows mark all loaded.
        // A page of 15 or more advances pageCount, so the next load asks for the following offset.
        if (list.size() > 0) {
            if (list.size() < 15)
                listView.allLoadingComplete();
            else pageCount++;
        } else {
            // An empty first page shows the empty state. An empty later page only marks the list
            // as fully loaded.
            if (pageCount == 0)
                setContentEmpty("暂无数据");
            else
                listView.allLoadingComplete();
        }

    }

    private void intentToDetail(int position) {
        // The list position is one ahead of the adapter index, so position p reads item p - 1. For
        // example, with 5 rows, position 5 reads item 4.
        if (adapter != null && adapter.getData().size() >= position) {
            ReleaseRecordPublishResponse.ReleasePublishRecordData response = adapter.getItem(position - 1);
            int state = response.getSourceState();
            // Only records in source states 1, 2 or 3 open the detail screen. Taps on other states
            // do nothing.
            if (state == 1 || state == 2 || state == 3) {
                if (isRent) {
                    AnalysisClient.onEvent(getActivity(), "RentalHistoryDetail_click");
                } else {
                    AnalysisClient.onEvent(getActivity(), "SellHistoryDetail_click");
                }
                Intent intent = new Intent(getActivity(), ReleaseRecordDetailActivity.class);
                intent.putExtra("selectRent", isRent);
                // The detail screen reads these two extras to pick its endpoint and record.
                intent.putExtra("historyId", response.getHistoryId());
                getActivity().startActivity(intent);
            }
        }
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}

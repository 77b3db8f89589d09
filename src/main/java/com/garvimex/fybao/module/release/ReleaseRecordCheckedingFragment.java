/*
 * Shows release records still under review in a pull-to-refresh list that loads more rows by
 * offset, 20 at a time. Every request sends startIndex, which onRefresh resets to 0 and onLoading
 * sets to pageCount * pageSize; the rent or sell URL follows the selectRent argument. On success
 * the list field is replaced by the returned page and the header shows the total record count.
 * setListData then refreshes or appends the adapter and decides whether more pages exist. Failures
 * show the base class's load-fail view with a retry that repeats the same request, and tapping a
 * row opens ReleaseRecordDetailActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.adapter.ReleaseRecordCheckingAdapter;
import com.garvimex.fybao.module.release.dto.ReleaseRecordCheckingResponse;
import com.garvimex.fybaolib.pull.EndlessListview;
import com.garvimex.fybaolib.pull.PullToRefreshBase;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRecordCheckedingFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener,
        EndlessListview.PullLoadingListViewListener,
        AdapterView.OnItemClickListener {

    private EndlessListview listView;
    private PullToRefreshEndlessListView pullListView;
    private List<ReleaseRecordCheckingResponse.ReleaseCheckingRecordData>
            list = new ArrayList<ReleaseRecordCheckingResponse.ReleaseCheckingRecordData>();
    private ReleaseRecordCheckingAdapter adapter;
    private boolean isRent;
    /**
     * Number of full pages received since the last refresh. At 0, setListData refreshes the
     * adapter instead of appending, and onLoading multiplies it by pageSize to get the next
     * offset.
     */
    private int pageCount = 0;
    private int pageSize = 20;
    /**
     * Record offset sent with each request: 0 for the first load and after a pull refresh.
     */
    private int startIndex = 0;
    private TextView checkingCountTv;
    private LinearLayout checkingTopLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRent = getArguments().getBoolean("selectRent");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater.inflate(R.layout.fragment_records_checking_time, null));
        setTitleBarHide();
        initView(view);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs with startIndex 0 and pageCount 0, so setListData takes the
        // adapter.refresh path.
        requestForReleaseCheckingRecord();
    }

    private void initView(View view) {
        pullListView = (PullToRefreshEndlessListView) view.findViewById(R.id.pull_checking);
        listView = pullListView.getRefreshableView();
        checkingCountTv = (TextView)view.findViewById(R.id.checkingCountTv);
        checkingTopLayout = (LinearLayout)view.findViewById(R.id.checkingTopLayout);
        adapter = new ReleaseRecordCheckingAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setLoadingListener(this);
        pullListView.setOnRefreshListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null || adapter.getData().size() >= position) {
            if (isRent) {
                AnalysisClient.onEvent(getActivity(), "RentalHistoryDetail_click");
            } else {
                AnalysisClient.onEvent(getActivity(), "SellHistoryDetail_click");
            }
            Intent intent = new Intent(getActivity(), ReleaseRecordDetailActivity.class);
            intent.putExtra("selectRent", isRent);
            // The row is read at position - 1, so list position 1 opens adapter item 0.
            intent.putExtra("historyId", adapter.getItem(position-1).getHistoryId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        setRefreshTime(refreshView);
        listView.resetAllLoadingComplete();
        // Both counters return to zero, so the request fetches offset 0 and setListData calls
        // adapter.refresh rather than adapter.load.
        pageCount = 0;
        setStartIndex(0);
        requestForReleaseCheckingRecord();
    }

    @Override
    public void onLoading() {
        // The offset counts records already received in full pages; after two full pages of 20 the
        // next request starts at 40.
        setStartIndex(pageCount * pageSize);
        requestForReleaseCheckingRecord();
    }

    private void setRefreshTime(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(
                getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void requestForReleaseCheckingRecord() {
        ReleaseHttpClient.httpForCheckingRecord(getActivity(),
                getUrl(), getStartIndex(), pageSize,
                new IwjwJsonHttpResponseListener<ReleaseRecordCheckingResponse>
                        (ReleaseRecordCheckingResponse.class) {
                    @Override
                    public void onJsonSuccess(ReleaseRecordCheckingResponse jsonObject) {
                        List<ReleaseRecordCheckingResponse.ReleaseCheckingRecordData>
                                hList = jsonObject.getExamineRecodList();
                        // The label shows the total from getRecordCount, whatever number of rows
                        // this page returned.
                        checkingCountTv.setText("您有"+jsonObject.getRecordCount()+"套房源审核中");
                        // list holds only the latest page. A null result counts as an empty
                        // page, not as the previous page again.
                        list = hList != null ? hList : new ArrayList<ReleaseRecordCheckingResponse.ReleaseCheckingRecordData>();
                        setListData();
                    }

                    @Override
                    public void onJsonFail(ReleaseRecordCheckingResponse jsonObject) {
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


    /**
     * Tapping the load-fail view shows progress and repeats the request with the unchanged
     * startIndex, so the same offset is asked for again.
     */
    private void againLoader(String errorInfo) {
        setContentLoadFail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressShown("");
                requestForReleaseCheckingRecord();
            }
        }, errorInfo);
    }

    private String getUrl() {
        return isRent ? ReleaseHttpClient.RENTCHECKINGRECORD : ReleaseHttpClient.SELLCHECKINGRECORD;
    }

    /**
     * Called from onFinish, so both the load-more footer and the pull-to-refresh header stop after
     * success or failure.
     */
    private void setRefreshAndLoadingComplete() {
        listView.loadingCompleted();
        pullListView.onRefreshComplete();
    }

    private void setListData() {
        setContentShown(false);
        // A pageCount of 0 means the first page, which replaces the adapter's rows; later pages go
        // to adapter.load.
        if (pageCount == 0) {
            adapter.refresh(list);
        } else {
            adapter.load(list);
        }
        // A full page of 20 increments pageCount, which moves the next onLoading offset by 20. A
        // short page, for example 12 rows, ends load-more without incrementing.
        if (list.size() > 0) {
            if (list.size() < pageSize) {
                listView.allLoadingComplete();
            } else {
                pageCount++;
            }
        } else {
            // An empty first page shows the base class's empty view with "暂无数据"; an empty later
            // page only ends load-more.
            if (pageCount == 0) {
                setContentEmpty("暂无数据");
            } else {
                listView.allLoadingComplete();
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

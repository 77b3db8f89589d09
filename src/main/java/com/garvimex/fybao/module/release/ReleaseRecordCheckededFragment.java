/*
 * Shows reviewed release records in a sticky-header list that loads by page number, 20 per page,
 * with pull-to-refresh and load-more at the end. Pull refresh, load-more and the retry tap on the
 * error text all call requestForCheckedRecord, which sends pageNo and pageSize to the rent or sell
 * URL chosen by the selectRent argument. setData handles success: it merges new items into the
 * list shared with the adapter and decides whether to advance pageNo or end loading. Failures go
 * to refreshView, which shows the message on the error text and hides the list. Tapping a row
 * opens ReleaseRecordDetailActivity for that record.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.adapter.ReleaseRecordCheckedAdapter;
import com.garvimex.fybao.module.release.dto.ReleaseRecordCheckedResponse;
import com.garvimex.fybao.module.release.stickylistheaders.NLPullRefreshView;
import com.garvimex.fybao.module.release.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRecordCheckededFragment extends BaseFragment implements
        NLPullRefreshView.RefreshListener,
        AdapterView.OnItemClickListener {

    private View view;
    private LinearLayout progressBarView;
    private StickyListHeadersListView listView;
    private RelativeLayout listViewFoot;
    private ReleaseRecordCheckedAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so setData changes it in place
     * and then calls notifyDataSetChanged; assigning a new list here would leave the adapter on
     * the old one.
     */
    private List<ReleaseRecordCheckedResponse.ReleaseCheckedRecordData> list = new ArrayList<ReleaseRecordCheckedResponse
            .ReleaseCheckedRecordData>();
    private NLPullRefreshView pullRefreshView;
    private TextView errorView;
    private boolean isRent;
    /**
     * The 1-based page to request next; it is reset to 1 on pull refresh and advanced in setData
     * only after a full page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Scratch flag for setData: true when a full page held at least one item not already in list.
     */
    private boolean isPageNoPlus = false;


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
        view = inflater.inflate(R.layout.fragment_records_checked_time, null);
        initView();
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer must exist before the first request, because progressBarView is assigned only
        // here. The request's onFinish, the retry click and load-more all set its visibility.
        initListViewFoot();
        requestForCheckedRecord();
    }

    private void initView() {
        listView = (StickyListHeadersListView) view.findViewById(R.id.checked_listview);
        pullRefreshView = (NLPullRefreshView) view.findViewById(R.id.checked_refresh);
        errorView = (TextView) view.findViewById(R.id.no_data);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks for the same pageNo again, since a failed request leaves it
                // unchanged.
                progressBarView.setVisibility(View.VISIBLE);
                pullRefreshView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                requestForCheckedRecord();
            }
        });
        pullRefreshView.setRefreshListener(this);
        // 是否加载更多
        listView.setLoadingMoreListener(new StickyListHeadersListView.OnLoadingMoreLinstener() {
            @Override
            public void OnLoadingMore() {
                progressBarView.setVisibility(View.VISIBLE);
                requestForCheckedRecord();
            }
        });
        adapter = new ReleaseRecordCheckedAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initListViewFoot() {
        listViewFoot = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_loadmore_foot, null);
        progressBarView = (LinearLayout) listViewFoot.findViewById(R.id.progressbar_view);
        listView.addFooterView(listViewFoot);
    }

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // With pageNo back at 1, setData clears the list and rebuilds it from the first page.
        // resetAllLoadingComplete re-enables load-more after an earlier short page had ended it.
        pageNo = 1;
        errorView.setVisibility(View.GONE);
        listView.resetAllLoadingComplete();
        String label = DateUtils.formatDateTime(
                getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        pullRefreshView.setRefreshTime(label);
        requestForCheckedRecord();
    }

    private void requestForCheckedRecord() {

        ReleaseHttpClient.httpForCheckedRecord(getActivity(),
                getUrl(), pageNo, pageSize,
                new IwjwJsonHttpResponseListener<ReleaseRecordCheckedResponse>
                        (ReleaseRecordCheckedResponse.class) {
                    @Override
                    public void onJsonSuccess(ReleaseRecordCheckedResponse jsonObject) {
                        List<ReleaseRecordCheckedResponse.ReleaseCheckedRecordData> hList =
                                jsonObject.getResult();
                        setData(hList);
                    }

                    @Override
                    public void onJsonFail(ReleaseRecordCheckedResponse jsonObject) {
                        // Both failure paths end in refreshView. onFinish then stops the pull
                        // animation and hides the footer spinner.
                        refreshView(jsonObject.getMessage() + "，点击重试");
                    }


                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        refreshView("网络异常，点击重试");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pullRefreshView.finishRefresh();
                        progressBarView.setVisibility(View.GONE);
                    }

                });
    }

    private String getUrl() {
        return isRent ? ReleaseHttpClient.RENTCHECKEDRECORD : ReleaseHttpClient.SELLCHECKEDRECORD;
    }


    private void setData(List<ReleaseRecordCheckedResponse.ReleaseCheckedRecordData> hList) {
        errorView.setVisibility(View.GONE);
        pullRefreshView.setVisibility(View.VISIBLE);

        // Page 1 replaces the list. Because the list is cleared first, every item counts as new,
        // so a full first page moves pageNo from 1 to 2.
        if (pageNo == 1) {
            list.clear();
            pullRefreshView.finishRefresh();
        }

        if (hList != null && hList.size() > 0) {

            // A short page, such as 7 items with pageSize 20, marks the end and leaves pageNo
            // unchanged. If a full page holds only items already listed, pageNo also stays put,
            // and the next load-more asks for the same page.
            if (hList.size() < pageSize) {
                listView.allLoadingComplete();
            } else {
                // pageNo advances (for example, 1 to 2) if any item of the page was not already in
                // the list.
                isPageNoPlus = false;
                for (ReleaseRecordCheckedResponse.ReleaseCheckedRecordData data : hList) {
                    if (!list.contains(data)) {
                        isPageNoPlus = true;
                    }
                }
                if (isPageNoPlus) {
                    pageNo++;
                }
            }
        } else {
            // An empty first page shows "没有审核记录" on the error text and hides the list; an empty
            // later page only ends load-more.
            if (pageNo == 1) {
                refreshView("没有审核记录");
            } else {
                listView.allLoadingComplete();
            }
        }

        // Items are appended in response order, skipping any that list.contains already reports,
        // so overlapping pages add no duplicate rows.
        if (hList != null) {
            for (ReleaseRecordCheckedResponse.ReleaseCheckedRecordData data : hList) {
                if (!list.contains(data))
                    list.add(data);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The error text also serves as the retry button (its click listener is set in initView), and
     * the pull view holding the list is hidden until a retry or a successful load.
     */
    private void refreshView(String str) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(str);
        pullRefreshView.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the list size open nothing.
        if (list.size() > position) {
            if (isRent) {
                AnalysisClient.onEvent(getActivity(), "RentalHistoryDetail_click");
            } else {
                AnalysisClient.onEvent(getActivity(), "SellHistoryDetail_click");
            }

            Intent intent = new Intent(getActivity(), ReleaseRecordDetailActivity.class);
            intent.putExtra("selectRent", isRent);
            // The detail screen receives the rent/sell flag and the tapped record's historyId.
            intent.putExtra("historyId", adapter.getItem(position).getHistoryId());
            getActivity().startActivity(intent);
        }

    }
}

/*
 * Lists one kind of listing history page by page and opens HouseHistoryDetailActivity for a tapped
 * row. The selectRent argument chooses the rent or the sell list URL. A request is sent once the
 * activity is created, again on pull-to-refresh with pageNo reset to 1, and again on reaching the
 * end of the list with the current pageNo. Each reply replaces list with that single page, and
 * setListData then either replaces or appends it in the adapter and decides whether more pages
 * remain. onFinish ends both the refresh and the load-more indicators.
 */
package com.garvimex.fybao.module.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.HouseHistoryHttpClient;
import com.garvimex.fybao.module.house.adapter.HouseHistoryAdapter;
import com.garvimex.fybao.module.house.dto.HouseHistoryResponse;
import com.garvimex.fybaolib.pull.EndlessListview;
import com.garvimex.fybaolib.pull.PullToRefreshBase;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import java.util.ArrayList;
import java.util.List;

public class HouseHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, EndlessListview.PullLoadingListViewListener {
    public EndlessListview listView;
    private HouseHistoryAdapter adapter;
    private PullToRefreshEndlessListView pull;
    private boolean isRent;
    /**
     * The next page to request. It starts at 1, onRefresh resets it, and it advances only after a
     * full page arrives.
     */
    private int pageNo = 1;
    /**
     * Sent with each request, and also the size that counts as a full page.
     */
    private int pageSize = 15;
    private List<HouseHistoryResponse.HouseHistoryData> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentValue();
    }

    private void getIntentValue() {
        // Reads the fragment argument rather than an Intent extra; HouseHistoryActivity sets this
        // argument separately for each tab.
        isRent = getArguments().getBoolean("selectRent");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setContentView(inflater.inflate(R.layout.fragment_house_history, null));
        setTitleBarHide();
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners and the first request are set up here, after onCreateView has bound listView
        // and pull.
        initData();
    }

    public void initView(View v) {
        pull = (PullToRefreshEndlessListView) v.findViewById(R.id.sell_pull);
        listView = pull.getRefreshableView();
        // The adapter starts with the empty list. Later pages reach it through refresh or load,
        // not through this field.
        adapter = new HouseHistoryAdapter(list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        listView.setLoadingListener(this);
        pull.setOnRefreshListener(this);
        requestForHouseHistoryList();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        setRefreshTime(refreshView);
        // Clears the end-of-list state so that load-more works again after a refresh.
        listView.resetAllLoadingComplete();
        pageNo = 1;
        requestForHouseHistoryList();
    }

    @Override
    public void onLoading() {
        // Requests the current pageNo, which the previous full page has already advanced.
        requestForHouseHistoryList();
    }

    private void setRefreshTime(PullToRefreshBase refreshView) {
        // Labels the pull header with the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    private void requestForHouseHistoryList() {
        HouseHistoryHttpClient.httpForHouseHistoryList(getActivity(), getUrl(), pageNo + "", pageSize + "", new IwjwJsonHttpResponseListener<HouseHistoryResponse>(HouseHistoryResponse.class) {
            @Override
            public void onJsonSuccess(HouseHistoryResponse jsonObject) {
                List<HouseHistoryResponse.HouseHistoryData> hList = jsonObject.getResult();
                if (hList != null) {
                    // Holds only the latest page, not the full list; a null result is an empty page.
                    list = hList;
                } else {
                    list = new ArrayList<>();
                }
                setListData();
            }

            @Override
            public void onJsonFail(HouseHistoryResponse jsonObject) {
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
                // Returns to the progress state and sends the request again with the same pageNo.
                setProgressShown("");
                requestForHouseHistoryList();
            }
        }, errorInfo);
    }

    private void setRefreshAndLoadingComplete() {
        listView.loadingCompleted();
        pull.onRefreshComplete();
    }

    private String getUrl() {
        return isRent ? HouseHistoryHttpClient.RENTHistoryList : HouseHistoryHttpClient.SELLHistoryList;
    }

    private void setListData() {
        setContentShown(false);
        // Page 1 replaces the adapter's data; later pages are appended to it.
        if (pageNo == 1) {
            adapter.refresh(list);
        } else {
            adapter.load(list);
        }
        if (list.size() > 0) {
            // A page shorter than pageSize is taken as the last one and pageNo stays put.
            if (list.size() < pageSize) {
                listView.allLoadingComplete();
            } else {
                // For example, a full page of 15 on page 1 moves pageNo to 2 for the next
                // onLoading.
                pageNo++;
            }
        } else {
            // An empty first page shows the empty view, while an empty later page only ends
            // loading.
            if (pageNo == 1) {
                setContentEmpty("暂无数据");
            } else {
                listView.allLoadingComplete();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one for the pull-to-refresh header
        if (adapter == null || adapter.getData().size() >= position) {
            Intent intent = new Intent(getActivity(), HouseHistoryDetailActivity.class);
            // position - 1 maps the list row to the adapter index, so row 1 opens adapter item 0.
            // The item is passed as a Serializable extra.
            intent.putExtra("HouseHistoryData", adapter.getItem(position - 1));
            intent.putExtra("selectRent", isRent);
            startActivity(intent);
        }
    }
}

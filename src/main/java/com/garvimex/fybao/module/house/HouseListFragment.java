/*
 * Loads the house list page by page from the rent or sale endpoint chosen by the host activity,
 * and shows it in a pull-to-refresh list that loads more at the end. The activity writes filter
 * bounds into the shared params. Both pull-to-refresh and a filter change reset pageCount and
 * startIndex to 0 before calling requestForHouseList. Each response goes to setListData, which
 * either replaces or appends rows and decides whether more pages remain. Tapping a row first sends
 * a count request and opens the detail screen only when that succeeds.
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
import com.garvimex.fybao.http.httpClient.HouseResourceHttpClient;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.house.adapter.HouseListAdapter;
import com.garvimex.fybao.module.house.dto.HouseListRequest;
import com.garvimex.fybao.module.house.dto.HouseListResponse;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;
import com.garvimex.fybaolib.pull.EndlessListview;
import com.garvimex.fybaolib.pull.PullToRefreshBase;
import com.garvimex.fybaolib.pull.PullToRefreshEndlessListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表
 * * 可以过滤条件找房源
 * * 分页list view
 */
public class HouseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener
        , EndlessListview.PullLoadingListViewListener, AdapterView.OnItemClickListener{

    private HouseListAdapter adapter;
    private PullToRefreshEndlessListView pullListView;
    private EndlessListview listView;
    private List<HouseListResponse.HouseData> list = new ArrayList<>();
    /**
     * Public so HouseListActivity can share it and set filter bounds on it directly; start, max
     * and area id are overwritten here on each request.
     */
    public HouseListRequest params = new HouseListRequest();

    /**
     * Counts full pages received. Zero means the next response replaces the list instead of
     * appending, and it also sets the next load offset.
     */
    public int pageCount = 0;
    private int pageSize = 15;
    private int startIndex = 0;//分页的起始索引

    public static HouseListFragment getInstance() {
        return new HouseListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = setContentView(inflater.inflate(R.layout.fragment_screen, null));
        setTitleBarHide();
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of the list; it reads isRent and areaIdOrEstateId from the host activity,
        // which has already read them from its intent.
        requestForHouseList();
    }

    private void initView(View v) {
        pullListView = (PullToRefreshEndlessListView) v.findViewById(R.id.screen_pull);
        listView = pullListView.getRefreshableView();
        adapter = new HouseListAdapter(list, getActivity());
        // The adapter is told the mode once here, matching the URL getUrl picks from the same
        // flag.
        adapter.setRent(getHouseActivity().isRent);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setLoadingListener(this);
        pullListView.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        setRefreshTime(refreshView);

        listViewResetLoading();
        pageCount = 0;
        setStartIndex(0);
        requestForHouseList();//刷新更新 数据
    }

    /**
     * Called when the list reaches its end. The offset is full pages times page size, so after two
     * full pages pageCount is 2 and the request starts at 30.
     */
    @Override
    public void onLoading() {
        setStartIndex(pageCount * pageSize);
        requestForHouseList();
    }

    /**
     * 获取 房源列表
     */
    public void requestForHouseList() {

        params.setStart(getStartIndex());
        params.setMax(pageSize);
        // The area id is copied from the activity on every request, so it cannot drift from the
        // screen's selection.
        params.setAreaId(getHouseActivity().areaIdOrEstateId);

        HouseResourceHttpClient.httpForHouseData(getActivity(), getUrl(), params, new IwjwJsonHttpResponseListener<HouseListResponse>(HouseListResponse.class) {

            @Override
            public void onJsonSuccess(HouseListResponse jsonObject) {
                List<HouseListResponse.HouseData> hList = jsonObject.getHouseList();
                // A null house list is an empty page, not the previous one again.
                if (hList != null)
                    list = hList;
                else
                    list = new ArrayList<>();
                setListData();
            }

            @Override
            public void onJsonFail(HouseListResponse jsonObject) {
                // Failures replace the content with a tap-to-retry view that shows the server
                // message.
                againLoader(jsonObject.getMessage() + "，点击重试");
            }

            @Override

            public void onFinish() {
                super.onFinish();
                // Runs whatever the outcome, so the pull and load-more indicators always stop.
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
     * A retry keeps the current startIndex and params, so it asks again for the page that failed.
     */
    private void againLoader(String errorInfo) {
        setContentLoadFail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressShown("");
                requestForHouseList();
            }
        }, errorInfo);
    }


    private void setRefreshAndLoadingComplete() {
        listView.loadingCompleted();
        pullListView.onRefreshComplete();
    }

    private String getUrl() {

        // Chooses the endpoint from the host activity's rent flag.
        return getHouseActivity().isRent ? HouseResourceHttpClient.RENTHOUSEDATA : HouseResourceHttpClient.SELLHOUSEDATA;

    }

    private void setListData() {

        setContentShown(false);
        // Page zero replaces the adapter's rows and later pages are appended.
        if (pageCount == 0)
            adapter.refresh(list);
        else
            adapter.load(list);

        // A full page (15 rows) raises pageCount so the next load asks for the following offset; a
        // shorter page marks the list complete. For example, 15 rows then 7 rows leaves pageCount
        // at 1 and stops further loading.
        if (list.size() > 0)
            if(list.size()<pageSize){
                listView.allLoadingComplete();
            }else {
                pageCount++;
            }
        else {
            // An empty first page shows the empty view, while an empty later page only ends
            // paging.
            if (pageCount == 0) {
                setContentEmpty("暂无数据");
            } else {
                listView.allLoadingComplete();
            }
        }
    }

    private void setRefreshTime(PullToRefreshBase refreshView) {
        // Labels the pull header with the current date and time, in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if(adapter ==null || adapter.getData().size()>=position){
            requestForHouseCount(position);
        }
    }

    private void requestForHouseCount(final int position) {

        // The detail screen opens only when this request succeeds; a failure just shows a toast
        // and stays on the list.
        ReleaseHttpClient.httpForHouseCount(getActivity(), getIsRentOrSell(), getHouseId(position), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {
            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                goToHouseDetail(position);
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(getActivity(), jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(getActivity(), "网络异常");
            }
        });
    }

    private int getIsRentOrSell() {
        // Sends 1 for rent and 2 for sale.
        return getHouseActivity().isRent?1:2;
    }

    private int getHouseId(int position) {
        // The click position is shifted down by one before it indexes the adapter.
        return adapter.getItem(position - 1).getHouseId();
    }

    private void goToHouseDetail(int position) {
        Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
        intent.putExtra("houseId", getHouseId(position));
        intent.putExtra("selectRent", getHouseActivity().isRent);
        startActivity(intent);
    }


    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void listViewResetLoading(){
        // Clears the list's all-loaded state so end-of-list loading can fire again after a reset
        // to page zero.
        listView.resetAllLoadingComplete();
    }

    private HouseListActivity getHouseActivity() {
        // Assumes the host is always HouseListActivity; the cast gives access to its isRent and
        // areaIdOrEstateId fields.
        return (HouseListActivity) getActivity();
    }

}

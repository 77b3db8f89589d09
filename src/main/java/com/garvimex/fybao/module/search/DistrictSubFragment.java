/*
 * Lists the sub-areas of one district, loaded on demand. onCreateView inflates the layout and
 * binds the adapter to a shared list, but nothing is fetched until AreaSearchFragment calls
 * refresh with a district id. Each refresh shows the spinner and requests that district's
 * sub-areas, and a successful reply replaces the rows. A server failure only hides the spinner,
 * while a network error also shows a toast. Row taps forward the tapped item to the registered
 * listener.
 */
package com.garvimex.fybao.module.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragment;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.search.adapter.DistrictSubAdapter;
import com.garvimex.fybao.module.search.dto.AreaResponse;
import com.garvimex.fybao.module.search.inf.AreaSearchItemOnClickListener;
import com.garvimex.fybao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictSubFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View view;
    /**
     * Shared with the adapter, so changes show after notifyDataSetChanged.
     */
    private List<AreaResponse.AreaData> list = new ArrayList<AreaResponse.AreaData>();
    private DistrictSubAdapter adapter;
    private ProgressBar progressBar;
    private ListView listView;
    /**
     * Set by AreaSearchFragment; taps are ignored while it is null.
     */
    private AreaSearchItemOnClickListener areaOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_district_sub, container, false);
        // view must be assigned first, since initView looks its widgets up in it.
        initView();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initView() {
        progressBar = (ProgressBar) view.findViewById(R.id.district_sub_progressbar);
        listView = (ListView) view.findViewById(R.id.district_sub_listview);
        adapter = new DistrictSubAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    /**
     * Must be called after onCreateView has run, because the request step uses progressBar.
     */
    public void refresh(int id) {

        requestForDistrictSubData(id);
    }

    private void requestForDistrictSubData(int id) {
        // Shown again on every refresh, not just the first.
        progressBar.setVisibility(View.VISIBLE);

        ReleaseHttpClient.httpForDistrictSubData(getActivity(), id, new IwjwJsonHttpResponseListener<AreaResponse>(AreaResponse.class) {
            @Override
            public void onJsonSuccess(AreaResponse jsonObject) {

                progressBar.setVisibility(View.GONE);
                List<AreaResponse.AreaData> hList = jsonObject.getAreaList();
                if (hList != null) {
                    // A reply without a list keeps the previous district's rows on screen.
                    setListData(hList);
                }

            }

            @Override
            public void onJsonFail(AreaResponse jsonObject) {

                // On a server failure the old rows stay and no message is shown.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                progressBar.setVisibility(View.GONE);
                ToastUtil.showToastShort(getActivity(), "网络异常");

            }
        });
    }

    ;

    private void setListData(List<AreaResponse.AreaData> listObjs) {
        // Clearing first drops the previous district's rows; duplicates by equals are skipped, so
        // [A, A, B] gives [A, B].
        list.clear();
        for (AreaResponse.AreaData area : listObjs) {
            if (!list.contains(area)) {
                list.add(area);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (areaOnClickListener != null) {
            // Unlike the district list, no row is marked checked here.
            areaOnClickListener.Onclick(adapter.getItem(position));
        }

    }

    public void setSubAreaSearchItemOnClickListener(AreaSearchItemOnClickListener areaOnClickListener) {
        this.areaOnClickListener = areaOnClickListener;
    }

}

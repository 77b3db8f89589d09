/*
 * Shows the districts of the current user's city as a checkable list. onCreateView wraps the
 * inflated layout in the base fragment's content view, hides its title bar and binds the adapter
 * to a shared list. onActivityCreated requests the districts for UserBiz.getCityId(). A successful
 * reply fills the list without duplicates, and a server failure or network error shows the empty
 * state with a message. A row tap passes the item to the registered listener and then marks that
 * row checked.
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
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.search.adapter.DistrictAdapter;
import com.garvimex.fybao.module.search.dto.AreaResponse;
import com.garvimex.fybao.module.search.inf.AreaSearchItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class DistrictFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list, so changes show after notifyDataSetChanged.
     */
    private List<AreaResponse.AreaData> list = new ArrayList<AreaResponse.AreaData>();
    private DistrictAdapter adapter;
    private ProgressBar progressBar;
    private ListView listView;
    /**
     * Set by AreaSearchFragment; while null, taps are ignored and no row is checked.
     */
    private AreaSearchItemOnClickListener areaOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = setContentView(inflater.inflate(R.layout.fragment_select_district, null));
        setTitleBarHide();
        setContentShown(false);

        initView(v);


        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requested here rather than in onCreateView because the call takes the activity as its
        // context.
        requestForDistrictData(UserBiz.getCityId());
    }

    public void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.district_progressbar);
        // The spinner shows from creation until a reply arrives.
        progressBar.setVisibility(View.VISIBLE);
        listView = (ListView) view.findViewById(R.id.district_listview);
        adapter = new DistrictAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    private void requestForDistrictData(int id) {
        ReleaseHttpClient.httpForDistrictData(getActivity(), id, new IwjwJsonHttpResponseListener<AreaResponse>(AreaResponse.class) {


            @Override
            public void onJsonSuccess(AreaResponse jsonObject) {

                progressBar.setVisibility(View.GONE);
                List<AreaResponse.AreaData> hList = jsonObject.getAreaList();
                // A reply without a list leaves the current rows untouched.
                if (hList != null) {
                    setListData(hList);
                }

            }

            @Override
            public void onJsonFail(AreaResponse jsonObject) {

                progressBar.setVisibility(View.GONE);
                // The empty state shows the server's message.
                setContentEmpty(jsonObject.getMessage());


            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // A network error shows the empty state with a fixed network notice.
                setContentEmpty("网络异常");

            }
        });
    };

    private void setListData(List<AreaResponse.AreaData> listObjs) {
        list.clear();
        for (AreaResponse.AreaData area : listObjs) {
            // contains relies on AreaData's equals; a reply of [A, B, A] yields rows [A, B],
            // keeping first-seen order.
            if (!list.contains(area)) {
                list.add(area);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (areaOnClickListener != null) {
            // The listener runs before the checked mark is set, and receives the adapter's item at
            // the tapped position.
            areaOnClickListener.Onclick(adapter.getItem(position));
            adapter.setChecked(position);
        }

    }

    public void setAreaSearchItemOnClickListener(AreaSearchItemOnClickListener areaOnClickListener) {
        this.areaOnClickListener = areaOnClickListener;
    }
}

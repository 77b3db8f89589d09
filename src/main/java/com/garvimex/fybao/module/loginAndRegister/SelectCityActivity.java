/*
 * Fetches the city list and shows it; tapping a city returns it to the caller under
 * "SelectCityData" with RESULT_OK and closes the screen. A failed response shows an error that
 * retries the request when clicked, and an empty or missing list shows an empty notice.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.MineHttpClient;
import com.garvimex.fybao.module.loginAndRegister.adapter.SelectCityAdapter;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce.SelectCityData;

import java.util.List;

public class SelectCityActivity extends BaseFragmentActivity {
    ListView listView;
    SelectCityAdapter adapter;
    /**
     * Replaced by each successful response; both the adapter and the click handler read from it.
     */
    List<SelectCityData> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        setLeftAll("选择所在城市");
        initView();
        requestForGetCityData();
        registerListener();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.city_select_list);
    }

    private void registerListener() {
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Keeps the index within cityList before that row is returned.
                if (postion >= 0 && postion < cityList.size()) {
                    setResult(RESULT_OK,
                            new Intent().putExtra("SelectCityData", cityList.get(postion)));
                    finish();
                }

            }
        });
    }

    private void requestForGetCityData() {
        MineHttpClient.httpForSelectCity(this,
                new IwjwJsonHttpResponseListener<SelectCityResponce>(SelectCityResponce.class) {

                    @Override
                    public void onJsonSuccess(SelectCityResponce jsonObject) {
                        // A null response is ignored, leaving the screen as it was.
                        if (jsonObject != null) {
                            cityList = jsonObject.getCityList();
                            refreshListView();
                        }
                    }

                    @Override
                    public void onJsonFail(SelectCityResponce jsonObject) {
                        againLoader(jsonObject.getMessage() + "，点击重试");
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        againLoader("网络异常，点击重试");
                    }
                });
    }

    /**
     * 网络异常或服务端异常点击重试
     * 
     * @param errorInfo
     *            错误信息
     */
    private void againLoader(String errorInfo) {
        setContentLoadFail(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the failure view shows progress again and repeats the city request.
                setProgressShown("", false);
                requestForGetCityData();
            }
        }, errorInfo);
    }

    private void refreshListView() {
        setContentShown(false);
        // A missing or empty list shows the empty notice instead of the list.
        if (cityList == null || cityList.size() == 0) {
            setContentEmpty("数据为空");
        } else {
            // The adapter is created on the first non-empty load; a later load only asks it to
            // redraw.
            if (adapter == null) {
                adapter = new SelectCityAdapter(cityList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

}

/*
 * Lists the towns under the area whose id and name arrive as "townId" and "townName", and returns
 * the tapped town to the caller. It calls the same endpoint SelectAreaActivity uses, passing the
 * area id as the parent. The chosen row goes back under "SelectAreaAndTownData", the key
 * SelectAreaActivity reads. Failures show an error that retries the request when clicked.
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
import com.garvimex.fybao.module.loginAndRegister.adapter.SelectAreaAndTownAdapter;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectAreaAndTownResponse;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectAreaAndTownResponse.SelectAreaAndTownData;

import java.util.List;

public class SelectTownActivity extends BaseFragmentActivity implements OnItemClickListener{
    private ListView listView;
    
    private int townId;
    
    private String townName;
    
    private SelectAreaAndTownAdapter adapter ;
    
    private SelectAreaAndTownData areaAndTownData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area_town);
        // Intent values must be read before the title is set, since the title is the passed area
        // name.
        getIntentValue();
        setLeftAll(townName);
        initView();
        requestForGetTownData();
    }
    /**
     * 获取界面启动传来的参数
     */
    private void getIntentValue() {
        // Falls back to 0 when the caller gives no id.
        townId = getIntent().getIntExtra("townId", 0);
        townName = getIntent().getStringExtra("townName");
    }
    private void initView(){
        listView=(ListView)findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }
    /**
     * 请求接口获取地镇信息
     */
    private void requestForGetTownData() {
        MineHttpClient.httpForSelectAreaAndTown(this, townId, new IwjwJsonHttpResponseListener<SelectAreaAndTownResponse>(SelectAreaAndTownResponse.class) {

            @Override
            public void onJsonSuccess(SelectAreaAndTownResponse jsonObject) {
                List<SelectAreaAndTownData> areaList=jsonObject.getAreaList();
                // A null list leaves the screen as it was, without showing the failure view.
                if(areaList!=null){
                    setAdapter(areaList);
                }
            }

            @Override
            public void onJsonFail(SelectAreaAndTownResponse jsonObject) {
                againLoader(jsonObject.getMessage()+"，点击重试");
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
     * @param errorInfo 错误信息
     */
    private void againLoader(String errorInfo) {
        setContentLoadFail(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the failure view shows progress again and repeats the town request.
                setProgressShown("", false);
                requestForGetTownData();
            }
        }, errorInfo);
    }
    /**
     * 设置适配器
     * 
     * @param areaList
     */
    private void setAdapter(List<SelectAreaAndTownData> areaList) {
        setContentShown(false);
        // The adapter is created on the first successful load; a later load only asks it to
        // redraw.
        if (adapter == null) {
            adapter = new SelectAreaAndTownAdapter(areaList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is stored first because setResultAndFinish reads it back through the
        // getter.
        setAreaAndTownData(adapter.getItem(position));
        setResultAndFinish();
    }
    /**
     * 回传数据
     */
    private void setResultAndFinish() {
        // Returns the tapped town with RESULT_OK, under the key SelectAreaActivity expects.
        setResult(RESULT_OK, new Intent().putExtra("SelectAreaAndTownData", getAreaAndTownData()));
        finish();
    }
    public SelectAreaAndTownData getAreaAndTownData() {
        return areaAndTownData;
    }
    public void setAreaAndTownData(SelectAreaAndTownData areaAndTownData) {
        this.areaAndTownData = areaAndTownData;
    }

}

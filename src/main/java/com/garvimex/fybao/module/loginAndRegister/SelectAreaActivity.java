/*
 * Lists the areas under areaId, fetched from the server, then passes a tapped area to
 * SelectTownActivity so a town within it can be picked. The tapped area is held in areaAndTownData
 * across that round trip. When the town screen returns OK, the area and town are packed into an
 * AreaAndTownBean and returned under "AreaAndTownBean". A failed load replaces the content with a
 * message, and clicking it retries the request.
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
import com.garvimex.fybao.module.loginAndRegister.dto.AreaAndTownBean;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectAreaAndTownResponse;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectAreaAndTownResponse.SelectAreaAndTownData;

import java.util.List;

/**
 * 选择区县
 * 
 */
public class SelectAreaActivity extends BaseFragmentActivity implements OnItemClickListener{
    /**
     * 请求码
     */
    private static final int REQUESTCODE = 200;

    private ListView listView;
    
    /**
     * Parent region whose child areas are requested; 2 unless the Intent supplies one.
     */
    private int areaId;
    
    private SelectAreaAndTownAdapter adapter ;
    
    /**
     * Area tapped most recently; set in onItemClick, read when the town result arrives, and
     * restored from saved state.
     */
    private SelectAreaAndTownData areaAndTownData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area_town);
        setLeftAll("选择区域");
        // Restores the tapped area when the screen is made anew, so the town result can still be
        // paired with it.
        if (savedInstanceState != null) {
            areaAndTownData = (SelectAreaAndTownData) savedInstanceState.getSerializable("areaAndTownData");
        }
        getIntentValue();
        initView();
        requestForGetAreaData();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tapped area must outlive a screen made anew while the town screen is open.
        outState.putSerializable("areaAndTownData", areaAndTownData);
    }
    /**
     * 获取界面启动传来的参数
     */
    private void getIntentValue() {
        areaId = getIntent().getIntExtra("areaId", 2);
    }
    
    private void initView(){
        listView=(ListView)findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    /**
     * 请求接口获取地区信息
     */
    private void requestForGetAreaData() {
        // The same endpoint serves areas and towns and returns the children of the id passed; here
        // it is areaId, and SelectTownActivity passes a tapped area's id.
        MineHttpClient.httpForSelectAreaAndTown(this, areaId, new IwjwJsonHttpResponseListener<SelectAreaAndTownResponse>(SelectAreaAndTownResponse.class) {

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
                // Shows the server's message with a retry hint in place of the list.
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
                // Clicking the failure view shows progress again and repeats the same request.
                setProgressShown("", false);
                requestForGetAreaData();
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
        // The adapter is created on the first successful load; a later load only asks the existing
        // adapter to redraw.
        if (adapter == null) {
            adapter = new SelectAreaAndTownAdapter(areaList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is stored first because goToSelectTown reads it.
        setAreaAndTownData(adapter.getItem(position));
        goToSelectTown();
    }
    /**
     * 跳转到选择地镇的界面
     */
    private void goToSelectTown(){
        Intent intent=new Intent(SelectAreaActivity.this,SelectTownActivity.class);
        // The chosen area's id goes out as townId, which the town screen uses as the parent for
        // its list; the area's name becomes that screen's title.
        intent.putExtra("townId", getAreaAndTownData().getAreaId());
        intent.putExtra("townName", getAreaAndTownData().getName());
        startActivityForResult(intent, REQUESTCODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data, as when the town screen is left with back, keeps the user on the area list.
        if(data==null){
            return;
        }
        if(resultCode==RESULT_OK&&requestCode==REQUESTCODE){
            SelectAreaAndTownData townData=(SelectAreaAndTownData) data.getSerializableExtra("SelectAreaAndTownData");
            setValueToAreaAndTownBean(townData);
        }
    }
    /**
     * 封装数据
     * @param townData
     */
    private void setValueToAreaAndTownBean(SelectAreaAndTownData townData){
        AreaAndTownBean areaAndTownMessage = new AreaAndTownBean();
        // Area fields come from the row tapped before the town screen opened; town fields come
        // from the row it returned.
        areaAndTownMessage.setAreaId(getAreaAndTownData().getAreaId());
        areaAndTownMessage.setAreaName(getAreaAndTownData().getName());
        areaAndTownMessage.setTownId(townData.getAreaId());
        areaAndTownMessage.setTownName(townData.getName());
        setResultAndFinish(areaAndTownMessage);
    }
    /**
     * 回传数据
     * @param bean
     */
    private void setResultAndFinish(final AreaAndTownBean bean) {
        setResult(RESULT_OK, new Intent().putExtra("AreaAndTownBean", bean));
        finish();
    }
    public SelectAreaAndTownData getAreaAndTownData() {
        return areaAndTownData;
    }
    public void setAreaAndTownData(SelectAreaAndTownData areaAndTownData) {
        this.areaAndTownData = areaAndTownData;
    }
}

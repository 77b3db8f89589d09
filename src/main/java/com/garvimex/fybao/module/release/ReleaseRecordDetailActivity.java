/*
 * Shows the details of one publish record, either a rental or a sale, fetched by the record id
 * passed in the intent. onCreate reads the intent extras, binds the views, then starts the
 * request. Only after that are the views filled from the response, which is kept in bean. A failed
 * or unreachable request swaps in a retry screen that repeats the same request. When the record
 * failed review, a re-publish button appears that hands bean and the rent flag to ReleaseActivity.
 * The right title button opens the review rules screen.
 */
package com.garvimex.fybao.module.release;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baselib.analysis.AnalysisClient;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.dto.ReleaseRecordDetailResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class ReleaseRecordDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

    private TextView mCheckState;
    private TextView mFailureReasons;
    private TextView mRecordAreaName;
    private TextView mRecordBuilding;
    private TextView mRecordRoom;
    private TextView mRecordOwnerInfo;
    private TextView mRecordPrice;
    private TextView mRecordHouseType;
    private TextView mRecordProportion;
    private TextView mRecordArea;
    private TextView mRecordPlate;
    private TextView mRecprdTime;
    private TextView mAginRelease;
    private TextView mRecprdPriceTitle;

    /**
     * Chooses the rent or sale endpoint, the price labels and the analytics event name. It
     * defaults to true when the intent lacks "selectRent".
     */
    private boolean isRent;
    private int historyId;
    /**
     * Last successful response. It stays null until the first request succeeds.
     */
    private ReleaseRecordDetailResponse bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_record_detail);
        setLeftBackAndRightButton("发布详情", "审核规则");
        // Must run before the request, because getUrl reads isRent and the request sends
        // historyId.
        getIntentValue();
        // Views must be bound before any response arrives, since setRecordDetailValue writes to
        // all of them.
        initView();
        requestForReleaseRecordDetail();
    }

    @Override
    public void handleRight() {
        super.handleRight();
        Intent intent = new Intent(this, ReleaseRuleActivity.class);
        startActivity(intent);
    }

    private void getIntentValue() {
        // A missing extra gives 0, and that 0 is still sent as the id.
        historyId = getIntent().getIntExtra("historyId", 0);
        isRent = getIntent().getBooleanExtra("selectRent", true);
    }

    private void initView(){
        mCheckState = (TextView) findViewById(R.id.check_state);
        mFailureReasons = (TextView) findViewById(R.id.failure_reasons);
        mRecordAreaName = (TextView) findViewById(R.id.record_area_name);
        mRecordBuilding = (TextView) findViewById(R.id.record_building);
        mRecordRoom = (TextView) findViewById(R.id.record_room);
        mRecordOwnerInfo = (TextView) findViewById(R.id.record_owner_info);
        mRecprdPriceTitle = (TextView) findViewById(R.id.record_price_title);
        mRecordPrice = (TextView) findViewById(R.id.record_price);
        mRecordHouseType = (TextView) findViewById(R.id.record_house_type);
        mRecordProportion = (TextView) findViewById(R.id.record_proportion);
        mRecordArea = (TextView) findViewById(R.id.record_area);
        mRecordPlate = (TextView) findViewById(R.id.record_plate);
        mRecprdTime = (TextView) findViewById(R.id.released_record_time);
        mAginRelease = (TextView) findViewById(R.id.again_release);
        // The re-publish view is the only view registered with this listener, so onClick needs no
        // id check.
        mAginRelease.setOnClickListener(this);
    }


    private void requestForReleaseRecordDetail(){
        ReleaseHttpClient.httpForRecordDetail(this, getUrl(), historyId, new IwjwJsonHttpResponseListener<ReleaseRecordDetailResponse>(ReleaseRecordDetailResponse.class) {
            @Override
            public void onJsonSuccess(ReleaseRecordDetailResponse jsonObject) {
                bean = jsonObject;
                setRecordDetailValue();
            }

            @Override
            public void onJsonFail(ReleaseRecordDetailResponse jsonObject) {
              // The server's message is shown with a tap-to-retry suffix.
              againLoader(jsonObject.getMessage() + "，点击重试");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                againLoader("网络异常，点击重试");
            }
        });
    }

    private void againLoader(String errorInfo){
        setContentLoadFail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressShown("",false);
                requestForReleaseRecordDetail();
            }
        },errorInfo);
    }


    private String getUrl(){
        return isRent?ReleaseHttpClient.RENTRECORDDETAIL:ReleaseHttpClient.SELLRECORDDETAIL;
    }

    public void setRecordDetailValue(){
        // Nothing is drawn until a response has been stored.
        if(bean != null){
            setContentShown(false);
            mCheckState.setText(bean.getStateStr());
            // The failure reason and re-publish button are only made visible when the state text
            // equals this label. For any other state their visibility stays whatever the layout
            // gives.
            if("审核失败".equals(bean.getStateStr())){
                mAginRelease.setVisibility(View.VISIBLE);
                mFailureReasons.setVisibility(View.VISIBLE);
                mFailureReasons.setText("失败原因:" + bean.getNote());
            }

            // The two names are joined by two spaces only when both are non-empty. Otherwise only
            // the estate name is shown, which may itself be empty.
            if(!TextUtils.isEmpty(bean.getEstateName()) && !TextUtils.isEmpty(bean.getSubEstateName())){
                mRecordAreaName.setText(bean.getEstateName() + "  " + bean.getSubEstateName());
            }else{
                mRecordAreaName.setText(bean.getEstateName());
            }

            if(!TextUtils.isEmpty(bean.getBuildingNameStr())){
                // Example: building "3" and room "1201" give "3 · 1201室". Without a building the
                // text is just "1201室".
                mRecordBuilding.setText(bean.getBuildingNameStr() + " " + "\u00B7" + " " +  bean.getRoom() + "室");
            }else {
                mRecordBuilding.setText(bean.getRoom() + "室");
            }


            // One "name | mobile" line per contact. If the list is null the view keeps its layout
            // text. An empty list sets empty text.
            String ownerInfo = "";
            if(bean.getHoustConcatList() != null) {
                for (int i = 0; i < bean.getHoustConcatList().size(); i++) {
                    String name = bean.getHoustConcatList().get(i).getHostName();
                    String mobile = bean.getHoustConcatList().get(i).getHostMobile();
                    // With two or more contacts each entry gets a newline. The last newline is
                    // then trimmed, so two contacts give "A | 1\nB | 2". A single contact never
                    // gets one.
                    if(bean.getHoustConcatList().size() > 1){
                        ownerInfo = ownerInfo + name + " | " + mobile + "\n";
                    }else{
                        ownerInfo = ownerInfo + name + " | " + mobile;
                    }
                }
                if(bean.getHoustConcatList().size() > 1){
                    ownerInfo = ownerInfo.substring(0,ownerInfo.length() - 1);
                }
                mRecordOwnerInfo.setText(ownerInfo);
            }


            // Example: 2, 1 and 1 give "2室1厅1卫".
            mRecordHouseType.setText(bean.getBedroomSum() + "室" + bean.getLivingRoomSum()+"厅" + bean.getWcSum() + "卫");

            // A null area shows as "0.0平米". Going through double drops trailing zeros, so 89.50
            // shows as "89.5平米".
            BigDecimal spaceAreaBd = bean.getSpaceArea();
            double spaceAreaDouble = 0.0;
            if(spaceAreaBd != null){
                spaceAreaDouble = Double.parseDouble(spaceAreaBd+"");
            }
            mRecordProportion.setText(spaceAreaDouble+"平米");
            mRecordArea.setText(bean.getDistrictName());
            mRecordPlate.setText(bean.getTownName());
            // The price is converted the same way, defaulting to 0.0, but it is only shown inside
            // the publish-date branch below.
            BigDecimal priceBd = bean.getPrice();
            double priceDouble = 0.0;
            if(priceBd != null){
                priceDouble = Double.parseDouble(priceBd+"");
            }

            // Without a publish date, the price title, price and publish time are all left unset.
            if(bean.getPublishDate() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(bean.getPublishDate());
                // Rentals show the price per month. Sales show it with the 万 unit. Each uses its
                // own title and publish wording.
                if(isRent) {
                    mRecprdPriceTitle.setText("租金");
                    mRecordPrice.setText(priceDouble + "元/月");
                    mRecprdTime.setText(date + " 发布出租");
                }else{
                    mRecprdPriceTitle.setText("到手价");
                    mRecordPrice.setText(priceDouble + "万");
                    mRecprdTime.setText(date + " 发布出售");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Logs a different analytics event for rentals and sales before opening the publish
        // screen.
        if(isRent){
            AnalysisClient.onEvent(this,"RentalRe-Pubilish_click");
        }else{
            AnalysisClient.onEvent(this,"SellRe-Pubilish_click");
        }
        Intent intent = new Intent(this,ReleaseActivity.class);
        // The publish screen receives the loaded record under this key, along with the same rent
        // flag.
        intent.putExtra("ReleaseRecordDetailResponse", bean);
        intent.putExtra("selectRent", isRent);
        startActivity(intent);
    }
}

/*
 * Shows one house listing fetched from the server. onCreate reads the house id and rent/sell flag
 * from the launching Intent, binds the views, and then requests the detail data. The rent flag
 * picks which detail URL is requested, and the fields present in the response decide what each
 * TextView shows. A failed JSON reply or a network error switches the screen to a load-failure
 * view, and clicking it shows progress again and repeats the same request. initView runs before
 * the request, so the views are bound by the time setValue writes to them.
 */
package com.garvimex.fybao.module.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.house.dto.HouseDetailResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class HouseDetailActivity extends BaseFragmentActivity {

    private TextView check_state;

    private TextView mRentPriceInfos;

    private TextView mRentAreaPlateInfos;

    private TextView mRentReleaseTime;

    private TextView mRentOrSell;

    private TextView mRentArea;

    private TextView mRentBuildingInfos;

    private TextView mRentRoomTypeInfos;

    private TextView mRentTimeInfos;

    private LinearLayout mRentInfoTakePicture;

    private FrameLayout mRentInfoImageLayout;

    private ImageView mRentInfoImage;

    private TextView mRentInfoImageSize;

    private TextView mRentSpaceAreaInfos;

    /**
     * Defaults to 0 when the Intent carries no houseId extra, and is sent unchanged with the
     * detail request.
     */
    private int houseId;

    /**
     * True unless the Intent says otherwise; getUrl uses it to choose the rent or the sell detail
     * URL.
     */
    private boolean isRent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        setLeftAll("房源详情");
        // Must run before requestForDetailData, which reads both houseId and isRent.
        getExtraValue();
        initView();
        requestForDetailData();
    }

    private void getExtraValue() {
        houseId = getIntent().getIntExtra("houseId", 0);
        isRent = getIntent().getBooleanExtra("selectRent", true);
    }

    private void initView() {
        check_state = (TextView) findViewById(R.id.check_state);
        mRentAreaPlateInfos = (TextView) findViewById(R.id.rent_area_plate_infos);
        mRentArea = (TextView) findViewById(R.id.rent_info_area);
        mRentBuildingInfos = (TextView) findViewById(R.id.rent_building_infos);
        mRentPriceInfos = (TextView) findViewById(R.id.rent_price);
        mRentOrSell = (TextView) findViewById(R.id.rent_or_sell_price);
        mRentRoomTypeInfos = (TextView) findViewById(R.id.rent_room_type_infos);
        mRentSpaceAreaInfos = (TextView) findViewById(R.id.rent_space_area);
        mRentTimeInfos = (TextView) findViewById(R.id.rent_time_infos);
        mRentInfoTakePicture = (LinearLayout) findViewById(R.id.rent_info_take_picture);
        mRentInfoImageLayout = (FrameLayout) findViewById(R.id.rent_info_image_layout);
        mRentInfoImage = (ImageView) findViewById(R.id.rent_info_image);
        mRentInfoImageSize = (TextView) findViewById(R.id.rent_info_image_size);
        mRentReleaseTime = (TextView) findViewById(R.id.rent_release_time);
    }

    public void requestForDetailData() {
        // The reply is parsed into HouseDetailResponse. Success fills the views, while a
        // server-reported failure and a Volley error both go to againLoader with a retry message.
        ReleaseHttpClient.httpForHouseDetailData(this, getUrl(), houseId, new IwjwJsonHttpResponseListener<HouseDetailResponse>(HouseDetailResponse.class) {
            @Override
            public void onJsonSuccess(HouseDetailResponse jsonObject) {
                setValue(jsonObject);
            }

            @Override
            public void onJsonFail(HouseDetailResponse jsonObject) {
                // Shows the server's own message with a retry hint appended.
                againLoader(jsonObject.getMessage() + "，点击重试");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Lets the listener's own error handling run before the retry view replaces the
                // content.
                super.onErrorResponse(volleyError);
                againLoader("网络异常，点击重试");
            }
        });
    }

    private void againLoader(String errorInfo) {
        setContentLoadFail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the progress state, then sends the request again with the same
                // houseId and URL.
                setProgressShown("", false);
                requestForDetailData();
            }
        }, errorInfo);
    }

    private String getUrl() {
        return isRent ? ReleaseHttpClient.RENTHOUSEDETAIL : ReleaseHttpClient.SELLHOUSEDETAIL;
    }

    public void setValue(HouseDetailResponse bean) {
        // Leaves the loading state before the fields are filled in.
        setContentShown(false);
        mRentAreaPlateInfos.setText(bean.getDistrictName() + " - " + bean.getTownName());
        // Estate and sub-estate are joined by two spaces when both are present. When only a
        // sub-estate is present, or neither, the area view keeps the text it had from the layout.
        if (!TextUtils.isEmpty(bean.getEstateName()) && !TextUtils.isEmpty(bean.getSubEstateName())) {
            mRentArea.setText(bean.getEstateName() + "  " + bean.getSubEstateName());
        } else if (!TextUtils.isEmpty(bean.getEstateName())) {
            mRentArea.setText(bean.getEstateName());
        }

        // Without a building name, only the room number and the 室 suffix are shown.
        if (!TextUtils.isEmpty(bean.getBuildingNameStr())) {
            mRentBuildingInfos.setText(bean.getBuildingNameStr() + " · " + bean.getRoom() + "室");
        } else {
            mRentBuildingInfos.setText(bean.getRoom() + "室");
        }

        // The BigDecimal is turned into a double through its string form, so a rent of 3500 shows
        // as "3500.0" followed by the yuan string resource.
        if (bean.getRentPrice() != null) {
            BigDecimal rentPriceStr = bean.getRentPrice();
            double rentPrice = 0.0;
            if (rentPriceStr != null) {
                rentPrice = Double.parseDouble(rentPriceStr + "");
            }
            mRentPriceInfos.setText(rentPrice + getString(R.string.rent_info_price_yuan));
            mRentOrSell.setText("租金");
        }

        // This block runs after the rent block, so a present sell price overwrites both the price
        // and its label; for example, 250 becomes "250.0万" under 到手价.
        if (bean.getSellPrice() != null) {
            BigDecimal sellPriceStr = bean.getSellPrice();
            double sellPrice = 0.0;
            if (sellPriceStr != null) {
                sellPrice = Double.parseDouble(sellPriceStr + "");
            }
            mRentPriceInfos.setText(sellPrice + "万");
            mRentOrSell.setText("到手价");
        }

        // Builds the room layout from the bedroom, living-room and bathroom counts, each followed
        // by its own string resource.
        mRentRoomTypeInfos.setText(bean.getBedroomSum() + getString(R.string.rent_info_room) + bean.getLivingRoomSum() + getString(R.string.rent_info_ting) + bean.getWcSum() + getString(R.string.rent_info_wei));

        // Uses the same BigDecimal-to-double conversion as the prices, so an area of 89.5 shows as
        // 89.5 plus the square-metre resource.
        if (bean.getSpaceArea() != null) {
            BigDecimal spaceAreaStr = bean.getSpaceArea();
            double spaceArea = 0.0;
            if (spaceAreaStr != null) {
                spaceArea = Double.parseDouble(spaceAreaStr + "");
            }
            mRentSpaceAreaInfos.setText(spaceArea + getString(R.string.rent_info_square_meters));
        }

        if (bean.getPublishDate() != null) {
            // The date is formatted once as yyyy-MM-dd and shown in two places: with a prefix in
            // the time row, and substituted into the release_time string resource.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(bean.getPublishDate());
            mRentTimeInfos.setText("发布时间: " + date);
            mRentReleaseTime.setText(getString(R.string.release_time, date));
        }
    }

}

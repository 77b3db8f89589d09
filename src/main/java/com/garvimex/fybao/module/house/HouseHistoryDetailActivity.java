/*
 * Shows one history entry that arrives through the Intent as a serialized HouseHistoryData,
 * without fetching the entry itself. After the views are bound, setValueAndRequest fills them.
 * Depending on the selectRent flag, it then reports the view to the rent or sell update-time
 * endpoint with the matching view id, and ignores the result of that call. The selectRent extra
 * defaults to true, and the HouseHistoryData extra must be present because its fields are read
 * directly.
 */
package com.garvimex.fybao.module.house;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvimex.fybao.BaseActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.HouseHistoryHttpClient;
import com.garvimex.fybao.module.house.dto.HouseHistoryResponse;
import com.garvimex.fybaolib.dto.BaseResponse;

public class HouseHistoryDetailActivity extends BaseActivity {

    private TextView downShelfState;
    private TextView areaPlate;
    private TextView village;
    private TextView building;
    private TextView price;
    private TextView priceHint;
    private TextView houseType;
    private TextView area;
    private TextView releaseTime;
    /**
     * Read from the HouseHistoryData extra, where HouseHistoryFragment puts the adapter item for
     * the tapped row.
     */
    private HouseHistoryResponse.HouseHistoryData houseHistoryData;
    private boolean isRent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_resource_history_detail);
        setLeftAll("房源详情");
        getIntentValue();
        initView();
        // No network data is awaited before the content is shown, because every displayed field
        // comes from the Intent.
        setContentShown();
    }

    private void getIntentValue() {
        isRent = getIntent().getBooleanExtra("selectRent", true);
        houseHistoryData = (HouseHistoryResponse.HouseHistoryData) getIntent().getSerializableExtra("HouseHistoryData");
    }

    private void initView() {
        downShelfState = (TextView) findViewById(R.id.check_state);
        areaPlate = (TextView) findViewById(R.id.area_plate_infos);
        village = (TextView) findViewById(R.id.sell_area_info);
        building = (TextView) findViewById(R.id.building_infos);
        price = (TextView) findViewById(R.id.sell_price);
        priceHint = (TextView) findViewById(R.id.sell_price_hint);
        houseType = (TextView) findViewById(R.id.sell_room_type_infos);
        area = (TextView) findViewById(R.id.sell_space_area);
        releaseTime = (TextView) findViewById(R.id.sell_release_time);

        // Runs only after all views are bound, because it writes to each of them.
        setValueAndRequest();
    }

    private void setValueAndRequest() {
        // A status of 1 shows the check_state label; any other status hides it.
        if (houseHistoryData.getStatus() == 1) {
            downShelfState.setVisibility(View.VISIBLE);
        } else {
            downShelfState.setVisibility(View.GONE);
        }
        areaPlate.setText(houseHistoryData.getAreaName() + "-" + houseHistoryData.getTownName());
        // When the estate and sub-estate names match, only one is shown; otherwise they are joined
        // with no separator.
        if (houseHistoryData.getEstateName().equals(houseHistoryData.getSubEstateName())) {
            village.setText(houseHistoryData.getEstateName());
        } else {
            village.setText(houseHistoryData.getEstateName() + houseHistoryData.getSubEstateName());
        }
        // With no building, only the room is shown; otherwise the building and room are separated
        // by a space.
        if (houseHistoryData.getBuilding() == null) {
            building.setText(houseHistoryData.getRoom());
        } else {
            building.setText(houseHistoryData.getBuilding() + " " + houseHistoryData.getRoom());
        }
        houseType.setText(houseHistoryData.getBedroomSum() + "室" + houseHistoryData.getLivingroomSum() + "厅" + houseHistoryData.getWcSum() + "卫");
        area.setText(houseHistoryData.getSpaceArea() + "平米");
        // The rent branch shows the price per month, the rent date and the rent view id. The sell
        // branch shows the price in 万, the sell date and the sell view id.
        if (isRent) {
            price.setText(houseHistoryData.getPrice() + "元/月");
            priceHint.setText("租金");
            releaseTime.setText(houseHistoryData.getRentDateStr() + " 更新");
            requestForUpdateTime(HouseHistoryHttpClient.RENTUPDATETIME, houseHistoryData.getRentViewId());
        } else {
            price.setText(houseHistoryData.getPrice() + "万");
            priceHint.setText("到手价");
            releaseTime.setText(houseHistoryData.getSellDateStr() + " 更新");
            requestForUpdateTime(HouseHistoryHttpClient.SELLUPDATETIME, houseHistoryData.getSellViewId());
        }
    }

    private void requestForUpdateTime(String url, long viewId) {
        // The view id is sent as a string. Both JSON callbacks are empty, so the screen does not
        // change whatever the outcome.
        HouseHistoryHttpClient.httpForUpdateViewTime(this, url, viewId + "", new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {
            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {

            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {

            }
        });

    }
}

/*
 * Gets the device location once through the Baidu location service as soon as the helper is built,
 * then uses the first non-null fix in two ways. If the located city name matches a known city, it
 * fills the city choice on the registration screen, except during a resubmission. The coordinates
 * are then reported to the server with the activity's user id, and location updates are stopped.
 */
package com.garvimex.fybao.module.loginAndRegister;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce;
import com.garvimex.fybao.util.location.BaiDuLocation;
import com.garvimex.fybao.util.location.LBSHelper;
import com.garvimex.fybaolib.dto.BaseResponse;

public class RegisterLocationHelp {

    private Register02Activity activity;

    public RegisterLocationHelp(Register02Activity activity) {
        this.activity = activity;
        // Location starts during construction, and the callback writes to the activity's views, so
        // the activity must have set them up before building this helper.
        getLocationInfo();
    }

    private void getLocationInfo() {
        BaiDuLocation.startLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) return;
                handleForLocation(location);
            }
        });
    }

    private void handleForLocation(BDLocation location) {
        String cityName = location.getCity();
        if (null != cityName) {
            SelectCityResponce.SelectCityData city = LBSHelper.getCityFromCityName(activity, cityName);
            // A resubmission keeps the city from the rejected application instead of the located
            // one.
            if (null != city && !activity.isAgainRegister()) activity.refreshCity(city);
        }
        sendLocation(location);
        BaiDuLocation.stopLocation();
    }

    private void sendLocation(BDLocation location) {
        // This sends getUserId(), which is 1 unless a resubmission carries a non-zero id. The
        // server's reply is ignored on success, failure and error alike.
        UserInfoHttpClient.httpForUserLocation(activity,
                activity.getUserId(),
                location.getLongitude(),
                location.getLatitude(),
                new IwjwJsonHttpResponseListener<BaseResponse>(
                        BaseResponse.class) {

                    @Override
                    public void onJsonSuccess(BaseResponse jsonObject) {

                    }

                    @Override
                    public void onJsonFail(BaseResponse jsonObject) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }
                }
        );
    }
}

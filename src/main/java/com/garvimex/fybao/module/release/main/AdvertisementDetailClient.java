/*
 * Fetches one advertisement's details for ReleaseMainAdvertisementActivity and hands the outcome
 * back to it. httpForAdvertisementDetail posts the caller's parameters only when a network is
 * available. The handler then calls setDetailInfo on success. On a JSON failure it calls
 * setRequestError with the server message, and on a transport error with a fixed network-error
 * text.
 */
package com.garvimex.fybao.module.release.main;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.NetworkUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;

public class AdvertisementDetailClient {
    /**
     * This is a static initializer, so the request prefix is read once, when the class is first
     * initialized.
     */
    public static String GET_ADVERTISEMENT_DETAIL = AppConfigBiz.getRequestPrefix() + "/advertising/getAdById.rest";//得到活动详细信息

    private ReleaseMainAdvertisementActivity activity;

    public AdvertisementDetailClient(ReleaseMainAdvertisementActivity activity) {
        this.activity = activity;
    }

    public void httpForAdvertisementDetail(RequestParam requestParam) {
        // Without a network nothing is sent and no callback runs, so the activity stays in its
        // current state.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            IwjwHttpClient.post(GET_ADVERTISEMENT_DETAIL, requestParam, new GetAdvertisementResponseHandler(AdvertisementDetailResponse.class), activity);
        }
    }

    private class GetAdvertisementResponseHandler extends IwjwJsonHttpResponseListener<AdvertisementDetailResponse> {

        public GetAdvertisementResponseHandler(Class<AdvertisementDetailResponse> resultType) {
            super(resultType);
        }


        @Override
        public void onJsonSuccess(AdvertisementDetailResponse advertisementResponse) {
            activity.setDetailInfo(advertisementResponse);
        }

        @Override
        public void onJsonFail(AdvertisementDetailResponse advertisementResponse) {
            activity.setRequestError(advertisementResponse.getMessage());
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            activity.setRequestError("网络异常");
        }
    }
}

/*
 * Sends three POST requests for the release screen fragment: the advertisement title list, the
 * user's task counts, and an update of the user's public count. Each request first checks that the
 * network is available through the fragment's activity and returns silently when it is not, so
 * nothing is sent and no callback runs. Each response is parsed into the class passed to its
 * listener. Successful ad and task-count results are handed back to the fragment. JSON failures
 * are ignored, and transport errors go only to the base listener's handling.
 */
package com.garvimex.fybao.module.release.main;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.NetworkUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.main.ReleaseFragment;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ReleaseMainClient {
    /**
     * These URLs are public static fields built from AppConfigBiz.getRequestPrefix() when the
     * class is first loaded, so a prefix that changes later is not picked up.
     */
    public static String GET_ADVERTISEMENT = AppConfigBiz.getRequestPrefix() + "/advertising/getAdTitleList.rest";
    public static String GET_USER_RELEASE_INFO =  AppConfigBiz.getRequestPrefix() + "/userTask//userTaskCount.rest";
    public static String UPDATE_SELL_RECORD_NEW_SYMBOL =  AppConfigBiz.getRequestPrefix() + "/uc/updateUserPublicNum.rest";
    /**
     * Held for the client's lifetime: every request reads its activity for the network check and
     * the HTTP call, and the success callbacks write back into it.
     */
    private ReleaseFragment releaseFragment;

    public ReleaseMainClient(ReleaseFragment releaseFragment) {
        this.releaseFragment = releaseFragment;
    }

    /**
     * The caller builds the parameters; this method only gates on connectivity and posts them.
     */
    public void httpForReleaseMainAdvertisement(RequestParam param) {
        if(!NetworkUtil.isNetworkAvailable(releaseFragment.getActivity())){
            return;
        }

        IwjwHttpClient.post(GET_ADVERTISEMENT, param, new GetAdvertisementResponseHandler(AdvertisementResponse.class), releaseFragment.getActivity());
    }

    public void httpForReleaseMainUserInfo(RequestParam param){
        if(!NetworkUtil.isNetworkAvailable(releaseFragment.getActivity())){
            return;
        }
        IwjwHttpClient.post(GET_USER_RELEASE_INFO, param, new GetMainUserInfoResponseHandler(UserTaskCountResponse.class), releaseFragment.getActivity());
    }

    public void httpForUpdateSellAndRentRecordSymbol(RequestParam param){
        if(!NetworkUtil.isNetworkAvailable(releaseFragment.getActivity())){
            return;
        }
        IwjwHttpClient.post(UPDATE_SELL_RECORD_NEW_SYMBOL, param, new UpdateSellRecordSymbolResponseHandler(BaseResponse.class), releaseFragment.getActivity());
    }

    /**
     * Non-static inner class, so its callbacks can reach releaseFragment of the enclosing client.
     */
    private class GetAdvertisementResponseHandler extends IwjwJsonHttpResponseListener<AdvertisementResponse> {
        public GetAdvertisementResponseHandler(Class<AdvertisementResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onJsonSuccess(AdvertisementResponse advertisementResponse) {
            // Passes the parsed ad list straight to the fragment, which fills and animates its
            // view pager.
            releaseFragment.setViewPagerDataAndAnimate(advertisementResponse.getList());
        }

        /**
         * A server-side failure leaves the pager unchanged.
         */
        @Override
        public void onJsonFail(AdvertisementResponse advertisementResponse) {

        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
        }
    }

    /**
     * Routes the parsed task-count response into two fragment updates.
     */
    private class GetMainUserInfoResponseHandler extends IwjwJsonHttpResponseListener<UserTaskCountResponse> {
        public GetMainUserInfoResponseHandler(Class<UserTaskCountResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onJsonSuccess(UserTaskCountResponse userTaskCountResponse) {
            // The counts are applied before the title, and both are read from the same response
            // object.
            releaseFragment.onUserTaskReleaseCountSet(userTaskCountResponse);
            releaseFragment.setTitle(userTaskCountResponse);
        }

        @Override
        public void onJsonFail(UserTaskCountResponse userTaskCountResponse) {

        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
        }
    }

    /**
     * Neither callback uses the reply, so the request matters only for its effect on the server.
     */
    private class UpdateSellRecordSymbolResponseHandler extends IwjwJsonHttpResponseListener<BaseResponse> {
        public UpdateSellRecordSymbolResponseHandler(Class<BaseResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onJsonSuccess(BaseResponse baseResponse) {

        }

        @Override
        public void onJsonFail(BaseResponse baseResponse) {

        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
        }
    }
}

/*
 * Sends the request for the account-review failure reason and routes each outcome back to
 * AccountCheckFailedActivity: a success updates the screen, while a server-reported failure or a
 * network error shows a toast and a failure view with a retry.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.view.View;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.loginAndRegister.dto.GetFailedDetailResponse;
import com.garvimex.fybao.util.ToastUtil;

public class AccountCheckFailedHttpClient {
    /**
     * Built once when the class loads, from the configured request prefix.
     */
    public static String FAILED_REASON=AppConfigBiz.getRequestPrefix()+"/uc/getFailedDetail.rest";

    private AccountCheckFailedActivity activity;

    public AccountCheckFailedHttpClient(AccountCheckFailedActivity activity){
        this.activity=activity;
    }

    public void httpForFailedReason( RequestParam param){
        IwjwHttpClient.post(FAILED_REASON, param, new FailedReasonResponseHandler(GetFailedDetailResponse.class),activity);
    }

    private class FailedReasonResponseHandler extends IwjwJsonHttpResponseListener<GetFailedDetailResponse> {
        public FailedReasonResponseHandler(Class<GetFailedDetailResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onJsonSuccess(GetFailedDetailResponse failedDetailResponse) {
            activity.updateDataFromServer(failedDetailResponse);
        }

        /**
         * The server answered but reported failure; its message is shown in the toast and again in
         * the retry prompt.
         */
        @Override
        public void onJsonFail(GetFailedDetailResponse failedDetailResponse) {
            ToastUtil.showToastShort(activity, failedDetailResponse.getMessage());
            activity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.reRequest();
                }
            }, failedDetailResponse.getMessage() + ",点击重试");
        }

        /**
         * Network or transport failure: the base handler runs first, then a generic error toast
         * and the retry view.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            ToastUtil.showToastNetError(activity);
            activity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.reRequest();
                }
            }, "请求失败,点击重试");
        }
    }
}

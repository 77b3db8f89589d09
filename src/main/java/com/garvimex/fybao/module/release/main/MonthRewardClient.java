/*
 * Requests month reward data for ReleaseMonthRewardActivity and drives that screen's loading
 * states. httpForMonthReward posts to MONTH_REWARD. The handler shows a progress view when the
 * request starts, and on success shows the content and passes the response to setView. On a JSON
 * failure or a transport error it shows a failure view; tapping that view calls the activity's
 * httpForMonthAward.
 */
package com.garvimex.fybao.module.release.main;

import android.view.View;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;

/**
 * 月奖励的访问请求
 */

public class MonthRewardClient {

    /**
     * A static initializer, so the prefix is read once, when the class is initialized.
     */
    public static String MONTH_REWARD = AppConfigBiz.getRequestPrefix() + "/monthaward/getMonthAward.rest"; //月奖励

    private ReleaseMonthRewardActivity activity;

    public MonthRewardClient(ReleaseMonthRewardActivity activity) {
        this.activity = activity;
    }

    /**
     * 访问月奖励信息的请求
     */
    public void httpForMonthReward(RequestParam requestParam) {
        IwjwHttpClient.post(MONTH_REWARD, requestParam, new GetMonthRewardResponseHandler(MonthAwardResponse.class), activity);
    }

    private class GetMonthRewardResponseHandler extends IwjwJsonHttpResponseListener<MonthAwardResponse> {

        public GetMonthRewardResponseHandler(Class<MonthAwardResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onStart() {
            super.onStart();
            activity.setProgressShown("", true);
        }

        @Override
        public void onJsonSuccess(MonthAwardResponse monthAwardResponse) {
            activity.setContentShown(true);
            activity.setView(monthAwardResponse);
        }

        @Override
        public void onJsonFail(MonthAwardResponse monthAwardResponse) {
            // The failure text is the server message followed by ",点击重试", so the user sees the
            // reason together with the retry hint.
            activity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.httpForMonthAward();
                }
            }, monthAwardResponse.getMessage() + ",点击重试");
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // super runs first so that the base listener's own error handling happens before the
            // retry view replaces the content.
            super.onErrorResponse(volleyError);
            activity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.httpForMonthAward();
                }
            }, "请求失败,点击重试");
        }
    }
}

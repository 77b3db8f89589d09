/*
 * Posts one rule request for RuleActivity and turns the response lifecycle into the activity's
 * view states. At start a progress view is shown. On success the content is shown and filled with
 * the rule text. A JSON failure or a transport error shows a load-failure view with a retry
 * listener that calls activity.httpForRule again, which sends a new request through this client.
 */
package com.garvimex.fybao.module.release.main;

import android.view.View;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;

public class RuleClient {
    private RuleActivity activity;
    /**
     * Built once at class load from the request prefix.
     */
    public static String RULE = AppConfigBiz.getRequestPrefix() + "/rulePrompt/getRulePrompt.rest";

    public RuleClient(RuleActivity activity) {
        this.activity = activity;
    }

    public void httpForRule(RequestParam param) {
        IwjwHttpClient.post(RULE, param, new GetRuleResponseHandler(RuleContentResponse.class), activity);
    }

    private class GetRuleResponseHandler extends IwjwJsonHttpResponseListener<RuleContentResponse> {
        public GetRuleResponseHandler(Class<RuleContentResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Empty message with the progress flag on, shown before any result arrives.
            activity.setProgressShown("", true);
        }

        @Override
        public void onJsonSuccess(RuleContentResponse ruleContentResponse) {
            // Switches to the content view before the text is set into it.
            activity.setContentShown(true);
            activity.updateContent(ruleContentResponse);
        }

        @Override
        public void onJsonFail(RuleContentResponse ruleContentResponse) {
            // Uses the server's message from the failed response as the failure text.
            activity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.httpForRule();
                }
            },  ruleContentResponse.getMessage());
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            // Transport errors carry no server message, so a fixed retry prompt is shown instead.
            activity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.httpForRule();
                }
            }, "请求失败,点击重试");

        }
    }

}

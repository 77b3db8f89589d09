/*
 * Sends reward list requests for RewardListActivity and routes each result back to it with two
 * flags. isFirst stays true until the first success, so the progress view and the full-screen
 * retry apply only before any data has been shown. isRefreshNotFirst is set by the activity on
 * pull-down and makes the next success replace the list; any other later success is appended as a
 * page.
 */
package com.garvimex.fybao.module.mine.reward;

import android.view.View;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.util.ToastUtil;

public class RewardListClient {

    private boolean isFirst = true;
    private boolean isRefreshNotFirst = false;
    private RewardListActivity activity;
    /**
     * Built from the configured request prefix once, when the class loads.
     */
    public static String AWARD_LIST = AppConfigBiz.getRequestPrefix() + "/uc/award4MeSum.rest";

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isRefreshNotFirst() {
        return isRefreshNotFirst;
    }

    public void setIsRefreshNotFirst(boolean isRefreshNotFirst) {
        this.isRefreshNotFirst = isRefreshNotFirst;
    }

    public RewardListClient(RewardListActivity activity) {
        this.activity = activity;
    }

    public void httpForRewardList(RequestParam param) {
        // Each request gets a new handler, but every handler reads and clears the same flags on
        // this client.
        IwjwHttpClient.post(AWARD_LIST, param, new AwardResponseHandler(MineRewardResponse.class), activity);
    }

    private class AwardResponseHandler extends IwjwJsonHttpResponseListener<MineRewardResponse> {

        public AwardResponseHandler(Class<MineRewardResponse> resultType) {
            super(resultType);

        }

        @Override
        public void onStart() {
            super.onStart();
            // Only the initial load shows the progress view; later requests use the list's own
            // header and footer.
            if (isFirst) {
                activity.setProgressShown("", true);
            }
        }

        @Override
        public void onJsonSuccess(MineRewardResponse mineRewardResponse) {
            // Checked in order: first load, then pull-down refresh, otherwise load-more. Clearing
            // each flag makes the following success fall through to appending.
            if (isFirst) {
                activity.refresh(mineRewardResponse);
                isFirst = false;
            } else {
                if (isRefreshNotFirst) {
                    activity.refresh(mineRewardResponse);
                    isRefreshNotFirst = false;
                } else {
                    activity.loaderMore(mineRewardResponse);
                }
            }
        }

        @Override
        public void onJsonFail(MineRewardResponse mineRewardResponse) {
            // Before any data is shown, the content area becomes an error view with the server
            // message, and a click on it repeats the first-page request. After that, only a short
            // toast appears and the list is kept.
            if (isFirst) {
                activity.setContentLoadFail(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    activity.httpForRewardList();
                                                }
                                            },
                        mineRewardResponse.getMessage() + "，点击重试"
                );
            } else {
                ToastUtil.showToastShort(activity, "加载失败");
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            // Same split as onJsonFail, but with a fixed message because there is no response
            // body.
            if (isFirst) {
                activity.setContentLoadFail(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    activity.httpForRewardList();
                                                }
                                            },
                        "请求失败，点击重试"
                );
            } else {
                ToastUtil.showToastShort(activity, "加载失败");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            activity.requestCompleteHideHeaderFooter();
            // Clears the flag even after a failed refresh, so a later load-more result is not
            // taken for a refresh.
            if (isRefreshNotFirst) {
                isRefreshNotFirst = false;
            }
        }
    }
}

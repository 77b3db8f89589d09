/*
 * Loads the sub-estates of one estate on behalf of ReleaseSearchSubVillageActivity.
 * httpForFindSubEstate checks connectivity first; when offline it shows a simple dialog and sends
 * nothing. Otherwise it posts to findSubEstateListByEstateId. The handler either shows the content
 * and passes the SubResponse to setSubEstateListData, or switches the activity to its load-failure
 * view with the server message or a network-error text.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import android.view.View;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.NetworkUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;

import eu.inmite.android.lib.dialogs.DialogManager;

public class SubVillageClient {

    /**
     * Static and built when the class loads, so it uses the request prefix in effect at that
     * moment.
     */
    public static String FIND_SUB_ESTATE = AppConfigBiz.getRequestPrefix() + "/common/findSubEstateListByEstateId.rest";

    /**
     * The activity both serves as the request context and receives every callback.
     */
    private ReleaseSearchSubVillageActivity searchSubVillageActivity;

    public SubVillageClient(
     ReleaseSearchSubVillageActivity searchSubVillageActivity) {
        this.searchSubVillageActivity = searchSubVillageActivity;
    }

    /* 通过网络小区ID，请求跟其他跟小区信息
     */
    public void httpForFindSubEstate(RequestParam requestParam) {
        // When offline, no request is made, so no success or failure callback reaches the
        // activity.
        if (!NetworkUtil.isNetworkAvailable(searchSubVillageActivity)) {
            DialogManager.showSimpleDialog(searchSubVillageActivity, "加载失败，请联网后使用");
        } else {


            IwjwHttpClient.post(FIND_SUB_ESTATE,
             requestParam, new FindSubEstateResponseHandler(SubResponse.class), searchSubVillageActivity);
        }
    }


    /**
     * 获取子栋成功或失败后的逻辑处理
     */
    private class FindSubEstateResponseHandler extends IwjwJsonHttpResponseListener<SubResponse> {

        public FindSubEstateResponseHandler(Class<SubResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onJsonSuccess(SubResponse jsonObject) {

            // The content is made visible before the rows are filled, so the list appears as soon
            // as the adapter is set.
            searchSubVillageActivity.setContentShown(true);
            searchSubVillageActivity.setSubEstateListData(jsonObject);
        }

        @Override
        public void onJsonFail(SubResponse jsonObject) {

            // The failure view shows the message the server sent; the click handler passed here
            // has an empty body.
            searchSubVillageActivity.setContentLoadFail(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            }, jsonObject.getMessage());

        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Runs the base listener's handling first, then shows a fixed network-error text.
            super.onErrorResponse(volleyError);

            searchSubVillageActivity.setContentLoadFail(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            }, "网络异常");
        }
    }

}

/*
 * Sends the two building-list requests for the activity and feeds each result back into it. Both
 * request methods first check connectivity. When offline, they report a network error through
 * setRequestError, with a listener that repeats the same request with the same params. The
 * full-list handler passes results to updateDataFromRemote and reports failures through
 * setContentLoadFail. The search handler passes results to setSearchData and reports failures
 * through setRequestError.
 */
package com.garvimex.fybao.module.release.realeseAction.lockedvillage;

import android.view.View;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.NetworkUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;

public class LockedVillageClient {
    /**
     * Both paths are built once, at class initialisation, from the prefix AppConfigBiz returns at
     * that moment. The full list and the name search hit the same endpoint and differ only in
     * whether buildingName is in the params.
     */
    public static String FIND_BLOCK_UNIT = AppConfigBiz.getRequestPrefix() + "/common/getBuildingListByBuildingName.rest";
    public static String SEARCH_BLOCK_UNIT_BY_NAME = AppConfigBiz.getRequestPrefix() + "/common/getBuildingListByBuildingName.rest";
    private LockedVillageBlockAndUnitActivity lockedVillageBlockAndUnitActivity;

    public LockedVillageClient(LockedVillageBlockAndUnitActivity lockedVillageBlockAndUnitActivity) {
        this.lockedVillageBlockAndUnitActivity = lockedVillageBlockAndUnitActivity;
    }

    public void httpForBlockAndUnit(final RequestParam param) {
        // When offline, no request is sent. The retry listener keeps the same param object, so a
        // retry repeats this exact query.
        if (!NetworkUtil.isNetworkAvailable(lockedVillageBlockAndUnitActivity)) {
            lockedVillageBlockAndUnitActivity.setRequestError("网络异常", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpForBlockAndUnit(param);
                }
            });
        } else {
            // A fresh handler instance is created for each request.
            IwjwHttpClient.post(FIND_BLOCK_UNIT, param, new FindBlockAndUnitEstateResponseHandler(GetBlockAndUnitListResponse.class), lockedVillageBlockAndUnitActivity);
        }
    }


    private class FindBlockAndUnitEstateResponseHandler extends IwjwJsonHttpResponseListener<GetBlockAndUnitListResponse> {

        public FindBlockAndUnitEstateResponseHandler(Class<GetBlockAndUnitListResponse> resultType) {
            super(resultType);
        }


        @Override
        public void onStart() {
            super.onStart();
            lockedVillageBlockAndUnitActivity.setProgressShown("", true);

        }

        @Override
        public void onJsonSuccess(GetBlockAndUnitListResponse getBlockAndUnitListResponse) {
            lockedVillageBlockAndUnitActivity.setContentShown(true);
            lockedVillageBlockAndUnitActivity.updateDataFromRemote(getBlockAndUnitListResponse);
        }

        @Override
        public void onJsonFail(GetBlockAndUnitListResponse getBlockAndUnitListResponse) {
            // A server-side failure replaces the content with the server's message. The listener
            // given here does nothing when clicked.
            lockedVillageBlockAndUnitActivity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, getBlockAndUnitListResponse.getMessage());
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The base listener handles the Volley error first; the page then shows a fixed
            // network-error text.
            super.onErrorResponse(volleyError);
            lockedVillageBlockAndUnitActivity.setContentLoadFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "网络异常");
        }

    }


    /**
     * Offline handling is the same as for the full list. Here the params carry buildingName as
     * well as subEstateId.
     */
    public void httpForSearchByName(final RequestParam param) {
        if (!NetworkUtil.isNetworkAvailable(lockedVillageBlockAndUnitActivity)) {
            lockedVillageBlockAndUnitActivity.setRequestError("网络异常", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpForSearchByName(param);
                }
            });
        } else {
            IwjwHttpClient.post(SEARCH_BLOCK_UNIT_BY_NAME, param, new SearchByNameResponseHandler(GetBlockAndUnitListResponse.class), lockedVillageBlockAndUnitActivity);
        }
    }


    private class SearchByNameResponseHandler extends IwjwJsonHttpResponseListener<GetBlockAndUnitListResponse> {

        public SearchByNameResponseHandler(Class<GetBlockAndUnitListResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onStart() {
            super.onStart();
            lockedVillageBlockAndUnitActivity.setProgressShown("", false);
        }

        @Override
        public void onJsonSuccess(GetBlockAndUnitListResponse getBlockAndUnitListResponse) {
            lockedVillageBlockAndUnitActivity.setContentShown(true);
            // Results go through setSearchData, which checks the error code before updating the
            // list.
            lockedVillageBlockAndUnitActivity.setSearchData(getBlockAndUnitListResponse);
        }

        @Override
        public void onJsonFail(GetBlockAndUnitListResponse getBlockAndUnitListResponse) {
            // Search failures go to setRequestError, which also hides the search spinner, rather
            // than to setContentLoadFail.
            lockedVillageBlockAndUnitActivity.setRequestError(getBlockAndUnitListResponse.getMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            lockedVillageBlockAndUnitActivity.setRequestError("网络异常", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}

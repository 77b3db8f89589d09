/*
 * Posts a paged house listing query, for sale or rent according to which public URL constant the
 * caller passes, with filters copied from a HouseListRequest.
 */
package com.garvimex.fybao.http.httpClient;

import android.content.Context;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.house.dto.HouseListRequest;
import com.garvimex.fybao.module.house.dto.HouseListResponse;

public class HouseResourceHttpClient {
    /**
     * Unlike the history endpoints, this path is built on AppConfigBiz.getRequestPrefix(), read
     * once at class load.
     */
    private static String HOUSERESOURCE = AppConfigBiz.getRequestPrefix() + "/houseresource";
    public static String SELLHOUSEDATA = HOUSERESOURCE + "/findSellByPage.rest";
    public static String RENTHOUSEDATA = HOUSERESOURCE + "/findRentByPage.rest";

    /**
     * 获取出售和出租的房源列表，根据查询条件获取房源列表
     *
     * @param mContext
     * @param requestUrl
     * @param request
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForHouseData(Context mContext, String requestUrl, HouseListRequest request,
                                        IwjwJsonHttpResponseListener<HouseListResponse> iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // Numeric fields become strings by concatenation, while the price and space area bounds
        // are put exactly as the request object returns them.
        param.put("areaId", request.getAreaId() + "");
        param.put("bedroomSum", request.getBedroomSum() + "");
        param.put("startPrice", request.getStartPrice());
        param.put("endPrice", request.getEndPrice());
        param.put("startSpaceArea", request.getStartSpaceArea());
        param.put("endSpaceArea", request.getEndSpaceArea());
        // Paging here uses start and max rather than page and pageSize.
        param.put("start", request.getStart() + "");
        param.put("max", request.getMax() + "");
        IwjwHttpClient.post(requestUrl, param, iwjwJsonHttpResponseListener, mContext);
    }

}

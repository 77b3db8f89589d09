/*
 * Builds POST requests for a user's rent and sell viewing history: updating a view's time and
 * listing views page by page. Callers pick rent or sell by passing one of the public URL constants
 * as requestUrl.
 */
package com.garvimex.fybao.http.httpClient;

import android.content.Context;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;

public class HouseHistoryHttpClient {
    /**
     * Built once when the class loads, from AppConfigBiz.getRequestNoPath(), so later changes to
     * that value do not reach these URLs.
     */
    private static String VIEW = AppConfigBiz.getRequestNoPath() + "/view";
    private static String RENT = VIEW + "/rent";
    private static String SELL = VIEW + "/sell";
    public static String RENTUPDATETIME = RENT + "/updateRentViewTime.rest";// 更新租过的房子的时间
    public static String SELLUPDATETIME = SELL + "/updateSellViewTime.rest";// 更新卖过的房子的时间
    public static String RENTHistoryList = RENT + "/getRentViewList.rest";// 首页带看record或者看房记录的记录
    public static String SELLHistoryList = SELL + "/getSellViewList.rest";// 首页带看record或者看房记录的记录

    /**
     * 更新租过的房子的时间
     *
     * @param mContext
     * @param requestUrl
     * @param viewId
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForUpdateViewTime(Context mContext, String requestUrl, String viewId,
                                             IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // The view record id is the only parameter, so it alone makes up the ordered string behind
        // the App-Secret header.
        param.put("id", viewId);
        IwjwHttpClient.post(requestUrl, param, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 首页带看record或者看房记录的记录
     *
     * @param mContext
     * @param requestUrl
     * @param page
     * @param pageSize
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForHouseHistoryList(Context mContext, String requestUrl, String page, String pageSize,
                                               IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener) {
        RequestParam param = new RequestParam();
        // The user id is read from UserBiz at call time; page and pageSize are passed through as
        // the given strings.
        param.put("userId", UserBiz.getUid() + "");
        param.put("page", page);
        param.put("pageSize", pageSize);
        IwjwHttpClient.post(requestUrl, param, iwjwJsonHttpResponseListener, mContext);
    }
}

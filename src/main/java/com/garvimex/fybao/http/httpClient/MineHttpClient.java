/*
 * Posts the calls of the "mine" section: feedback, update check, city list and area lookup, all
 * under the common path and all through IwjwHttpClient.post. Each one therefore waits on server
 * time sync when needed and sends the signed common headers.
 */
package com.garvimex.fybao.http.httpClient;

import android.content.Context;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.ApplicationUtil;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectAreaAndTownResponse;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce;
import com.garvimex.fybao.module.mine.dto.CheckUpdateResponse;
import com.garvimex.fybaolib.dto.BaseResponse;

public class MineHttpClient {
    /**
     * Paths are fixed once at class load from AppConfigBiz.getRequestPrefix().
     */
    private static String COMMON = AppConfigBiz.getRequestPrefix() + "/common";
    private static String FEEDBACK = COMMON + "/feedback.rest";
    private static String CHECKUPDATE = COMMON + "/automaticUpdates.rest";
    private static String SELECTCITY = COMMON + "/incrementalCity.rest";
    private static String SELECTAREAANDTOWN = COMMON + "/findAreaByAreaId.rest";

    /**
     * 我——意见反馈
     *
     * @param mContext
     * @param content
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForFeedBack(Context mContext, String content,
                                       IwjwJsonHttpResponseListener<BaseResponse> iwjwJsonHttpResponseListener) {
        RequestParam params = new RequestParam();
        // The uid is the UserBiz id turned into a string; it becomes part of the ordered string
        // used for App-Secret.
        params.put("uid", UserBiz.getUid() + "");
        // The feedback text is sent under the key "context".
        params.put("context", content);
        IwjwHttpClient.post(FEEDBACK, params, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 我——自动更新的请求
     *
     * @param mContext
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForCheckUpdate(Context mContext,
                                          IwjwJsonHttpResponseListener<CheckUpdateResponse> iwjwJsonHttpResponseListener) {
        RequestParam params = new RequestParam();
        // The only parameter is the installed version name from ApplicationUtil.
        params.put("version", ApplicationUtil.getVersionName(mContext));
        IwjwHttpClient.post(CHECKUPDATE, params, iwjwJsonHttpResponseListener, mContext);
    }

    public static void httpForSelectCity(Context mContext,
                                         IwjwJsonHttpResponseListener<SelectCityResponce> iwjwJsonHttpResponseListener) {
        RequestParam params = new RequestParam();
        // The uid here is the fixed string "001", not the logged-in user's id, so this call does
        // not depend on UserBiz.
        params.put("uid", "001");
        params.put("version", ApplicationUtil.getVersionName(mContext));
        IwjwHttpClient.post(SELECTCITY, params, iwjwJsonHttpResponseListener, mContext);
    }

    /**
     * 获取区域和城镇
     *
     * @param mContext
     * @param areaId
     * @param iwjwJsonHttpResponseListener
     */
    public static void httpForSelectAreaAndTown(Context mContext, int areaId,
                                                IwjwJsonHttpResponseListener<SelectAreaAndTownResponse> iwjwJsonHttpResponseListener) {
        RequestParam params = new RequestParam();
        params.put("areaId", areaId + "");
        // notHasAll is "true" here, while ReleaseHttpClient posts the same findAreaByAreaId path
        // with "false", so the two requests differ only in this flag.
        params.put("notHasAll", "true");
        IwjwHttpClient.post(SELECTAREAANDTOWN, params, iwjwJsonHttpResponseListener, mContext);
    }
}

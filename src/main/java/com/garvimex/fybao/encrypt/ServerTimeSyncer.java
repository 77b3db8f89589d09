/*
 * Fetches the server's clock over HTTP and keeps a local estimate of it. httpForServerTime posts
 * to the getServerTime endpoint, and on a successful JSON reply syncServerTimeToLocal passes the
 * response's system date to syncServerTime. That method stores the date with the elapsed-realtime
 * reading taken at that moment. getCurrentServerTime then extrapolates from those two values, or
 * returns the device wall clock while no positive server time is held. All state is static, so
 * every caller shares one estimate.
 */
package com.garvimex.fybao.encrypt;

import android.content.Context;
import android.os.SystemClock;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.welcome.dto.ServerTimeResponse;

/**
 * <p>
 * 服务器时间
 * </p>
 */
public class ServerTimeSyncer
{

    /**
     * Built once when the class initialises, from the request prefix configured at that time.
     */
    public static String OBTAIN_SERVER_TIME = AppConfigBiz.getRequestPrefix() + "/common/getServerTime.rest";


    private static boolean syncServerTimeOk = false; // 是否已成功同步时间
    private static long serverTimeMilliSecond = 0;

    private static long startCurrentTimeMilliSecond = 0;

    /**
     * 获取服务器时间
     */
    public static void httpForServerTime (Context context)
    {

        RequestParam params = new RequestParam();

        IwjwHttpClient.postNoCheck(OBTAIN_SERVER_TIME, params, new IwjwJsonHttpResponseListener<ServerTimeResponse>(ServerTimeResponse.class)
        {

            @Override
            public void onJsonSuccess (ServerTimeResponse response)
            {
                syncServerTimeToLocal(response);
            }

            // A failed reply leaves any earlier sync in place.
            @Override
            public void onJsonFail (ServerTimeResponse response)
            {

            }
        }, context);


    }

    /**
     * This overload leaves the reply to the caller's listener, so nothing is stored unless that
     * listener calls syncServerTimeToLocal.
     */
    public static void httpForServerTime (Context context,IwjwJsonHttpResponseListener<ServerTimeResponse> iwjwJsonHttpResponseListener)
    {

        RequestParam params = new RequestParam();

        IwjwHttpClient.postNoCheck(OBTAIN_SERVER_TIME, params , iwjwJsonHttpResponseListener, context);


    }


    /**
     * 将服务器时间保存在本地,注意：只有在服务器时间匹配正确,才更新.
     *
     * @param response 服务器时间响应
     */
    public static void syncServerTimeToLocal (ServerTimeResponse response)
    {
        // Null or malformed responses are ignored and keep the previous estimate.
        if (response != null && response.isJsonRight())
        {
            long serverTime = response.getSysDate();
            syncServerTime(serverTime);
        }
    }

    /**
     * 方法说明：用作同步服务器时间。
     *
     * @param serverTime 服务器时间 存在则同步，反之亦之。
     */
    public static void syncServerTime (long serverTime)
    {

        // 本地数据更新操作
        serverTimeMilliSecond = serverTime;
        startCurrentTimeMilliSecond = SystemClock.elapsedRealtime();
        if (serverTime <= 0)
        {
            syncServerTimeOk = false;
        }
        else
        {
            syncServerTimeOk = true;
        }
    }

    /**
     * 获取服务器时间的毫秒数
     */
    public static long getCurrentServerTime ()
    {
        long currentTime = 0;
        if (isSyncServerTimeOk())
        {
            // 自同步起经过的毫秒数
            long diffTime = SystemClock.elapsedRealtime() - startCurrentTimeMilliSecond;
            currentTime = serverTimeMilliSecond + diffTime;
        }
        else
        {
            currentTime = System.currentTimeMillis();
        }
        return currentTime;
    }

    /**
     * 是否同步服务器时间success
     */

    public static boolean isSyncServerTimeOk ()
    {
        return syncServerTimeOk;
    }

}

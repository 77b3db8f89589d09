/*
 * Sends the app's signed GET and POST requests through one shared Volley queue, built lazily over
 * a thread-safe Apache HttpClient with a persistent cookie store. The checked entry points call
 * the listener's onStart, and when ServerTimeSyncer reports no synced server time they first fetch
 * and store that time before queueing the real request. Each request carries a header map from
 * initCommonHeader, whose secret is derived from the parameters' ordered string and a coarsened
 * server time, so the time sync must come before the headers are built. Requests are tagged with
 * the calling context's class name, which cancelAll uses to drop them.
 */
package com.garvimex.fybao.http;

import android.content.Context;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.ApplicationUtil;
import com.android.baselib.util.DeviceUtil;
import com.android.baselib.util.LogUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.huoqiu.framework.encrypt.Encrypt;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.encrypt.ServerTimeSyncer;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.welcome.dto.ServerTimeResponse;
import com.garvimex.fybaolib.http.IwjwIncludeHeaderRequest;
import com.garvimex.fybaolib.http.PersistentCookieStore;

import java.util.HashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * HTTP服务类
 */
public class IwjwHttpClient {
    /**
     * Header names written by initCommonHeader; changing a value changes the header name sent on
     * every request.
     */
    private static final String appKey = "App-Key";
    private static final String appTime = "App_Time";
    private static final String appSecret = "App-Secret";
    private static final String appVersion = "ver";
    private static final String appOS = "os";
    private static final String appIMEI = "imei";
    private static final String appModel = "model";
    private static final String uTicket = "u_ticket";
    private static final String userId = "user_id";
    /**
     * Shared by all requests; stays null until the first addRequestToQueue call triggers init.
     */
    private static RequestQueue queue;

    /**
     * Wraps the Apache client in a HttpClientStack so Volley sends through it, and its
     * PersistentCookieStore carries cookies from one request to the next.
     */
    private static synchronized void init(Context context) {
        DefaultHttpClient httpclient = getThreadSafeClient();
        CookieStore cookieStore = new PersistentCookieStore(context);
        httpclient.setCookieStore(cookieStore);
        HttpStack httpStack = new HttpClientStack(httpclient);
        queue = Volley.newRequestQueue(context, httpStack);
    }

    /**
     * HttpClient需要是线程安全的实例，通过重新创建ThreadSafeClientConnManager方式解决这个问题
     */
    public static DefaultHttpClient getThreadSafeClient() {

        // This first client only lends its default params and scheme registry; the returned client
        // reuses them over a ThreadSafeClientConnManager, so Volley's several network threads can
        // share one client.
        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();

        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);

    }

    public static void get(String urlpath, RequestParam params,
                           IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener, Context context) {
        // onStart fires before the time check, so it runs even when the request is held back
        // behind a server time fetch.
        iwjwJsonHttpResponseListener.onStart();
        if (ServerTimeSyncer.isSyncServerTimeOk()) { // 服务器时间戳远程获取成功，则直接发送Request
            addRequestToQueue(Request.Method.GET, urlpath, params, iwjwJsonHttpResponseListener, context);
        } else { // 服务器时间戳远程获取失败，则先远程获取时间戳，再发送Request
            syncServerTime(Request.Method.GET, urlpath, params, iwjwJsonHttpResponseListener, context);
        }
    }

    public static void post(String urlpath, RequestParam params,
                            IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener, Context context) {
        iwjwJsonHttpResponseListener.onStart();
        if (ServerTimeSyncer.isSyncServerTimeOk()) { // 服务器时间戳远程获取成功，则直接发送Request
            addRequestToQueue(Request.Method.POST, urlpath, params, iwjwJsonHttpResponseListener, context);
        } else { // 服务器时间戳远程获取失败，则先远程获取时间戳，再发送Request
            syncServerTime(Request.Method.POST, urlpath, params, iwjwJsonHttpResponseListener, context);
        }

    }

    /**
     * Skips both onStart and the server time check, so the headers use whatever server time
     * ServerTimeSyncer holds at this moment.
     */
    public static void getNoCheck(String urlpath, RequestParam params,
                                  IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener, Context context) {
        addRequestToQueue(Request.Method.GET, urlpath, params, iwjwJsonHttpResponseListener, context);
    }

    public static void postNoCheck(String urlpath, RequestParam requestParams,
                                   IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener, Context context) {
        addRequestToQueue(Request.Method.POST, urlpath, requestParams, iwjwJsonHttpResponseListener, context);
    }
    private static void addRequestToQueue(int method, String urlpath,
                                          RequestParam params, IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener, Context context) {

        // The header map is built here, before the queue exists on the first call, so its
        // timestamp and secret are fixed at enqueue time.
        IwjwIncludeHeaderRequest iwjwIncludeHeaderRequest = new IwjwIncludeHeaderRequest(method, urlpath, initCommonHeader(context, getSecret(params)), params, iwjwJsonHttpResponseListener);
        if (queue == null) {
            init(context);
        }
        // Tagging by the context's simple class name means cancelAll from any instance of that
        // class cancels these requests.
        iwjwIncludeHeaderRequest.setTag(context.getClass().getSimpleName());
        iwjwIncludeHeaderRequest.setShouldCache(false);
        // A 60000 ms timeout and zero retries, so a timed-out or failed request is reported once
        // and never resent.
        iwjwIncludeHeaderRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(iwjwIncludeHeaderRequest);
        LogUtil.e("HttpClient", urlpath+ "?" + (params == null ? "" : params.toString()));
    }

    private static void syncServerTime(int method, final String urlpath, final RequestParam params,
                                       final IwjwJsonHttpResponseListener iwjwJsonHttpResponseListener, final Context context) {
        // On success the fetched time is stored before the original request is queued, because
        // initCommonHeader reads it; on either failure path the original listener gets
        // onErrorResponse then onFinish, and the request is never sent.
        ServerTimeSyncer.httpForServerTime(context, new IwjwJsonHttpResponseListener<ServerTimeResponse>(ServerTimeResponse.class) {
            @Override
            public void onJsonSuccess(ServerTimeResponse serverTimeResponse) {
                ServerTimeSyncer.syncServerTimeToLocal(serverTimeResponse);
                addRequestToQueue(method, urlpath, params, iwjwJsonHttpResponseListener, context);
            }

            @Override
            public void onJsonFail(ServerTimeResponse serverTimeResponse) {
                // A JSON-level failure carries no VolleyError, so an empty one is created to fit
                // the listener's error callback.
                iwjwJsonHttpResponseListener.onErrorResponse(new VolleyError());
                iwjwJsonHttpResponseListener.onFinish();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                iwjwJsonHttpResponseListener.onErrorResponse(volleyError);
                iwjwJsonHttpResponseListener.onFinish();
            }
        });
    }

    /**
     * Null params give an empty string; otherwise the parameters in the order toOrderString
     * defines, which feeds the secret.
     */
    private static String getSecret(RequestParam params) {

        return params == null ? "" : params.toOrderString();
    }


    public static HashMap<String, String> initCommonHeader(Context context, String orderedKeyValString) {
        // The server time divided by 100000 forms the timestamp for the secret, while App_Time
        // below carries the undivided value.
        String timestamp = String.valueOf(ServerTimeSyncer.getCurrentServerTime()/100000);
        LogUtil.e("ServerTimeSyncer.getCurrentServerTime()========>",ServerTimeSyncer.getCurrentServerTime()+"");
        String secret = Encrypt.decryptKey(orderedKeyValString, timestamp, "com.garvimex.fybao");
        // Returns a new map of nine headers on each call; the user ticket and id are read from
        // UserBiz at call time.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(appKey, AppConfigBiz.getAppKey());
        map.put(appSecret, secret);
        map.put(appTime, "" + ServerTimeSyncer.getCurrentServerTime());
        map.put(appVersion, ApplicationUtil.getVersionName(context));
        map.put(appOS, "android");
        map.put(appIMEI, DeviceUtil.getIMEI(context));// 手机IMEI
        map.put(appModel, DeviceUtil.getDeviceBrand() + "," + DeviceUtil.getDeviceModel());// 手机型号
        map.put(uTicket, UserBiz.getuTicket());
        map.put(userId, "" + UserBiz.getUid());
        return map;
    }

    public static void cancelAll(Context context) {
        // A no-op until a request has been queued, since the queue is created lazily.
        if (queue != null) {
            queue.cancelAll(context.getClass().getSimpleName());
        }
    }
}

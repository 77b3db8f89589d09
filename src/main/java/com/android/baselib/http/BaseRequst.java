/*
 * A Volley request that hands the response body to the listener as bytes after it passes through
 * GzipParser. The listener serves as both the success and the error listener, and onFinish runs
 * after either outcome.
 */
package com.android.baselib.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 以byte[]返回响应体的请求：gzip压缩的响应体先解压，再交给BaseHttpResponseListener；成功或失败后都调用onFinish
 */
public class BaseRequst extends Request<byte[]> {

    private final BaseHttpResponseListener httpResponseListener;

    public BaseRequst(int method, String url, BaseHttpResponseListener httpResponseListener) {
        super(method, url, httpResponseListener);
        this.httpResponseListener = httpResponseListener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // HttpHeaderParser builds the cache entry from the response headers, so Volley caches the
        // parsed bytes as the server's caching headers allow.
        return Response.success(GzipParser.parse(response.data), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        httpResponseListener.onSuccess(response);
        httpResponseListener.onFinish();
    }

    @Override
    public void deliverError(VolleyError error) {
        // super hands the error to the listener in its error-listener role first, so in both
        // delivery paths onFinish is the last callback.
        super.deliverError(error);
        httpResponseListener.onFinish();
    }
}

/*
 * FastRequest whose headers are the map given at construction.
 */
package com.garvimex.fybaolib.http;

import com.android.baselib.http.BaseHttpResponseListener;
import com.android.baselib.http.FastRequest;
import com.android.baselib.http.RequestParam;
import com.android.volley.AuthFailureError;

import java.util.Map;

/**
 * 带公共请求头(签名、版本、设备、用户)的请求
 */
public class IwjwIncludeHeaderRequest extends FastRequest {
    private Map<String, String> headers;

    public IwjwIncludeHeaderRequest(int method, String url, Map<String, String> headers, RequestParam params,
                                    BaseHttpResponseListener httpResponseListener) {
        super(method, url, params, httpResponseListener);
        // The map is stored, not copied, so changes the caller makes before sending show in the
        // request headers.
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returned as is, replacing any default headers of the base request.
        return headers;
    }
}

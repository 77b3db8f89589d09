/*
 * Volley request that carries a RequestParam either as plain parameters or as a multipart entity.
 * getParams, getBody and getBodyContentType all branch on the same isMultipartParams flag. Plain
 * parameters are offered through getParams, and their encoding is left to super.getBody. Multipart
 * parameters bypass that path: getBody serialises the entity and getBodyContentType reports its
 * type. When params is null, getBody returns null.
 */
package com.android.baselib.http;

import android.util.Log;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 适应于post 和get
 */
public class FastRequest extends BaseRequst {
    protected RequestParam params;

    public FastRequest(int mothod, String url, BaseHttpResponseListener httpResponseListener) {
        super(mothod, url, httpResponseListener);
    }

    public FastRequest(int method, String url, RequestParam params, BaseHttpResponseListener httpResponseListener) {
        super(method, url, httpResponseListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null for multipart, so the map is not offered as plain fields; those values travel only
        // in the entity written by getBody.
        return (params == null || params.isMultipartParams()) ? null : params
                .getUrlParams();
    }

    /**
     * For multipart, the whole entity is written into memory. If writing fails, the request fails
     * with an AuthFailureError and nothing is sent.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] buff = null;
        if (params == null) {
            buff = null;
        } else {
            if (!params.isMultipartParams()) {
                buff = super.getBody();
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    params.getMuiltipartEntity().writeTo(bos);
                } catch (IOException e) {
                    Log.e("fastRequest","file can not be found!");
                    throw new AuthFailureError("file can not be found!", e);
                }

                buff = bos.toByteArray();
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buff;
    }

    @Override
    public String getBodyContentType() {
        if (params == null) {
            return super.getBodyContentType();
        }
        if (params.isMultipartParams()) {
            try {
                // The header must be the entity's own type so the server can parse the multipart
                // bytes; on IOException the superclass type is used instead.
                return params.getMuiltipartEntity().getContentType().toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return super.getBodyContentType();
    }

    private boolean isUrlEncodingEnabled = true;



    /**
     * The static parameter shadows the field of the same name. Spaces become %20 when encoding is
     * on, then the trimmed param string is appended after ? or after &, depending on whether the
     * URL already has a query. An empty param string or a lone ? adds nothing. Example: "a
     * b/x?k=1" with "p=2" gives "a%20b/x?k=1&p=2".
     */
    public static String getUrlWithParams(boolean isUrlEncodingEnabled,
                                          String oldUrl, RequestParam params) {
        if (oldUrl == null)
            return null;
        if (isUrlEncodingEnabled) {
            oldUrl = oldUrl.replace(" ", "%20");
        }
        if (params != null) {
            String paramString = params.getParamString().trim();
            if (!paramString.equals("") && !paramString.equals("?")) {
                oldUrl += oldUrl.contains("?") ? "&" : "?";
                oldUrl += paramString;
            }
        }

        return oldUrl;
    }


}

/*
 * Collects request parameters and renders them three ways: URL-encoded in insertion order for the
 * request, unencoded and sorted by name for signing, or as a multipart entity once a file is
 * added. Text and file parameters live in two insertion-ordered maps. A repeated key replaces the
 * value but keeps its first position, so put("a","1"), put("b","2"), put("a","3") gives "a=3&b=2".
 */
package com.android.baselib.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数：文本参数按放入顺序保存；放入文件后请求以multipart方式提交
 */
public class RequestParam {

    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

    /**
     * A null key or value is not stored, so it is neither sent nor signed.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it are also sent and signed.
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * A single file is enough to make the request multipart, and the multipart entity then carries
     * the text parameters as well.
     */
    public boolean isMultipartParams() {
        return !fileParams.isEmpty();
    }

    public HttpEntity getMuiltipartEntity() throws IOException {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType textType = ContentType.create("text/plain", Charset.forName("UTF-8"));
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            // Text parts are declared as UTF-8 plain text so non-ASCII values survive, and all
            // text parts come before the file parts.
            builder.addTextBody(entry.getKey(), entry.getValue(), textType);
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            builder.addBinaryBody(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * URL编码后的参数串，如 "a=1&b=%E4%B8%AD"
     */
    public String getParamString() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return URLEncodedUtils.format(pairs, "UTF-8");
    }

    /**
     * 按参数名升序排列的未编码参数串，用于请求签名，如 put("b","2"), put("a","1") 得 "a=1&b=2"
     */
    public String toOrderString() {
        // TreeMap orders keys by String.compareTo, which is case-sensitive, so "B" sorts before
        // "a"; values are left unencoded.
        return join(new TreeMap<String, String>(urlParams));
    }

    @Override
    public String toString() {
        return join(urlParams);
    }

    private static String join(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return result.toString();
    }
}

/*
 * Callback contract adding start, raw-bytes success and finish hooks to Volley's error listener.
 */
package com.android.baselib.http;

import com.android.volley.Response;

/**
 * 所有http请求反馈的回调接口
 */
public interface BaseHttpResponseListener extends Response.ErrorListener {
	/**
	 * 开始请求
	 */
	public void onStart();

	/**
	 * 请求成功
	 */
	public void onSuccess(byte[] responseBody);

	public void onFinish();
}

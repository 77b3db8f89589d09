/*
 * Turns raw response bytes into a typed bean. onSuccess decodes the bytes as UTF-8 JSON and
 * converts them to resultType. It then sends the result to onJsonSuccess or onJsonFail according
 * to the optional pre-processor's verdict; without a pre-processor, every parsed result counts as
 * success.
 */
package com.android.baselib.http;

import com.android.baselib.util.ConvertUtil;
import com.android.baselib.util.LogUtil;
import com.android.volley.VolleyError;

public abstract class JsonHttpResponseListener<T> implements
		BaseHttpResponseListener {
	private Class<T> resultType;
	private JsonResponsePreProcessor<T> responsePreProcessor;

	public JsonHttpResponseListener(Class<T> resultType) {
		this.resultType = resultType;
	}

	public JsonHttpResponseListener(Class<T> resultType, JsonResponsePreProcessor<T> responsePreProcessor) {
		this.resultType = resultType;
		this.responsePreProcessor = responsePreProcessor;
	}

	public abstract void onJsonSuccess(T result);

	public abstract void onJsonFail(T result);

	public void onStart() {

	}

	@Override
	public void onSuccess(byte[] responseBody) {
		// A null body reaches neither onJsonSuccess nor onJsonFail, so subclasses get no callback
		// for it.
		if (null == responseBody) {
			LogUtil.e("HttpClient", "Responses String is null");
		} else {
			String json = ConvertUtil.byte2Str(responseBody, "UTF-8");
			LogUtil.e("HttpClient", json);
			T result = ConvertUtil.str2BeanReturnNoNull(json, resultType);
			if (responsePreProcessor != null) {
				if (responsePreProcessor.preProcess(result))
					onJsonSuccess(result);
				else {
					onJsonFail(result);
				}
			} else {
				onJsonSuccess(result);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Without a pre-processor, HTTP errors end here unless a subclass overrides this method.
		if(responsePreProcessor!=null){
			responsePreProcessor.httpFailureProcess(error);
		}
	}

	public void onFinish() {

	}

}

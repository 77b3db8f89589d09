/*
 * Base for typed JSON response listeners; it plugs in a preprocessor that decides whether a parsed
 * response counts as success.
 */
package com.garvimex.fybao.http;

import com.android.baselib.http.JsonHttpResponseListener;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.processor.IwjwJsonResponsePreprocessor;
import com.garvimex.fybaolib.dto.BaseResponse;

public abstract class IwjwJsonHttpResponseListener<T extends BaseResponse> extends JsonHttpResponseListener<T> {

	public IwjwJsonHttpResponseListener(Class<T> resultType) {
		super(resultType, new IwjwJsonResponsePreprocessor<T>() {

			@Override
			public boolean jsonPreProcess(T response) {
                // A response passes only when it is non-null and its isJsonRight check holds; HTTP
                // failures get no extra handling here.
                return response != null && response.isJsonRight();
			}

			@Override
			public void httpFailureProcess(VolleyError error) {
				
			}
		});
	}
	public IwjwJsonHttpResponseListener(Class<T> resultType,IwjwJsonResponsePreprocessor<T> iwjwJsonResponsePreprocessor) {
		super(resultType, iwjwJsonResponsePreprocessor);
	}
}

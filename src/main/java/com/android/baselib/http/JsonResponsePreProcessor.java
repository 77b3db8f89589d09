/*
 * Decides whether a parsed response counts as success, and handles HTTP failures.
 */
package com.android.baselib.http;

import com.android.volley.VolleyError;

public interface JsonResponsePreProcessor<T> {
	public boolean preProcess(T response);
	//http协议错误处理，几乎所以请求共有的错误处理方法写这里
	public void httpFailureProcess(VolleyError error);
}

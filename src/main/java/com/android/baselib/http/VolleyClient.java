/*
 * Sends GET and POST requests through one lazily created Volley queue. Caching is disabled, and
 * the listener's onStart runs before the request is queued.
 */
package com.android.baselib.http;

import android.content.Context;

import com.android.baselib.util.LogUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyClient {
	private static RequestQueue queue;

	private synchronized static void init(Context context) {
		queue = Volley.newRequestQueue(context);
	}

	public static void get(String url, RequestParam params,
			BaseHttpResponseListener listener, Context context) {
		FastRequest request = new FastRequest(Request.Method.GET, url, params, listener);

		// The queue is built from the first caller's Context; later calls reuse it and ignore
		// their own.
		if (queue == null)
			init(context);
		request.setShouldCache(false);
		listener.onStart();
		queue.add(request);
		// params must be non-null here, because toString is called on it for the log line.
		LogUtil.e("HttpClient", url + "?" + params.toString());
	}

	public static void post(String url, RequestParam params, BaseHttpResponseListener listener,
			Context context) {
		FastRequest request = new FastRequest(Request.Method.POST, url, params, listener);
		if (queue == null)
			init(context);
		request.setShouldCache(false);
		listener.onStart();
		queue.add(request);
		LogUtil.e("HttpClient", url + "?" + params.toString());
	}

}

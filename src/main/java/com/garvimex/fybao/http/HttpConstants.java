/*
 * Holds shared HTTP constants, here the user-facing message shown for a network failure.
 */
package com.garvimex.fybao.http;

public class HttpConstants {

	// ------------------------------------------------网络请求异常------------------------------------
	public static final String NETWORK_ERROR = "网络异常";
}

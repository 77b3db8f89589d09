/*
 * Static facade that forwards lifecycle, page, event, error and debug calls to a single shared
 * analyser. setAnalyser chooses it from AnalyserFactory, and getAnalyserInstance supplies the
 * default when none is chosen.
 */
package com.android.baselib.analysis;

import android.content.Context;

public class AnalysisClient {
	private static BaseAnalyser baseAnalyser;

	/**
	 * Each forwarding method first calls getAnalyserInstance, which sets baseAnalyser to the
	 * UmengAnalyser instance only while setAnalyser has chosen none.
	 */
	public static void onActivityResume(Context context) {
		getAnalyserInstance();
		baseAnalyser.onActivityResume(context);
	}

	public static void onActivityPause(Context context) {
		getAnalyserInstance();
		baseAnalyser.onActivityPause(context);
	}

	public static void onFragmentPageStart(String PageName) {
		getAnalyserInstance();
		baseAnalyser.onFragmentPageStart(PageName);
	}

	public static void onFragmentPageEnd(String PageName) {
		getAnalyserInstance();
		baseAnalyser.onFragmentPageEnd(PageName);
	}

	public static void onEvent(Context context, String eventId) {
		getAnalyserInstance();
		baseAnalyser.onEvent(context, eventId);
	}

	public static void reportError(Context context, Throwable error) {
		getAnalyserInstance();
		baseAnalyser.reportError(context, error);
	}

	/**
	 * Unlike the other forwarders this is an instance method, so callers need an AnalysisClient
	 * object to reach it.
	 */
	public void onKillProcess(Context context) {
		getAnalyserInstance();
		baseAnalyser.onKillProcess(context);
	}

	public static void setDebugMode(boolean isDebug) {
		getAnalyserInstance();
		baseAnalyser.setDebugMode(isDebug);
	}

	public static BaseAnalyser getAnalyserInstance() {
		if (baseAnalyser != null) {
			return baseAnalyser;
		}
		try {
			// If reflection fails, a directly constructed UmengAnalyser is used, and that object
			// is not the one cached in AnalyserFactory.
			baseAnalyser = AnalyserFactory.get(UmengAnalyser.class);
		} catch (InstantiationException e) {
			e.printStackTrace();
			baseAnalyser = new UmengAnalyser();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			baseAnalyser = new UmengAnalyser();
		}
		return baseAnalyser;
	}

	/**
	 * On failure the exception is printed and the previous analyser stays, possibly null; if it is
	 * null, the next forwarded call falls back to UmengAnalyser.
	 */
	public static void setAnalyser(Class<? extends BaseAnalyser> analyser) {
		try {
			baseAnalyser = AnalyserFactory.get(analyser);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}

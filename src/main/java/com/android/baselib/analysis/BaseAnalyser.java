/*
 * Defines the analytics back end that AnalysisClient forwards to; AnalyserFactory can only create
 * an implementation that has an accessible no-argument constructor.
 */
package com.android.baselib.analysis;

import android.content.Context;

/**
 * 统计的分析类，只要实现该接口，即可以加入库中或删除库
 */
public interface BaseAnalyser {
	public void onActivityResume(Context context);

	public void onActivityPause(Context context);

	public void onFragmentPageStart(String fragmentName);

	public void onFragmentPageEnd(String fragmentName);

	public void onEvent(Context context, String eventId);

	public void reportError(Context context, Throwable error);

	public void onKillProcess(Context context);

	public void setDebugMode(boolean isDebug);
}

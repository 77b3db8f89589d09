/*
 * Routes each analytics hook straight to the MobclickAgent static method with the same purpose,
 * passing the arguments unchanged. No state is kept here, so callers must pair resume with pause,
 * and page start with page end for the same name.
 */
package com.android.baselib.analysis;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的实现
 */
public class UmengAnalyser implements BaseAnalyser {

	@Override
	public void onActivityResume(Context context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void onActivityPause(Context context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void onFragmentPageStart(String fragmentName) {
		MobclickAgent.onPageStart(fragmentName);
	}

	@Override
	public void onFragmentPageEnd(String fragmentName) {
		MobclickAgent.onPageEnd(fragmentName);
	}

	@Override
	public void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	@Override
	public void reportError(Context context, Throwable error) {
		MobclickAgent.reportError(context, error);
	}

	@Override
	public void onKillProcess(Context context) {
		MobclickAgent.onKillProcess(context);
	}

	@Override
	public void setDebugMode(boolean isDebug) {
		MobclickAgent.setDebugMode(isDebug);
	}
}

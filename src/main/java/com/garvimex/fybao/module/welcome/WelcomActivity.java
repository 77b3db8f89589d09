/*
 * Splash screen that shows the app version and starts the startup requests: an update check, a
 * server-time request and a city-list request. It also zeroes two stored counters, then waits 2500
 * ms and routes to the main screen or to login, depending on the stored uid and ticket. The
 * routing runs through a delayed Handler message. setWelcomeActivityStop cancels that message and
 * sets isForceUpdate so any delivery does nothing. setWelcomeActivityStop and onDestroy both
 * dereference the handler, so checkPageToGo must run first in onCreate.
 */
package com.garvimex.fybao.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.ApplicationUtil;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.loginAndRegister.LoginOrRegisterActivity;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.module.updateAndDownload.UpdateVersionClient;
import com.garvimex.fybaolib.ActivityStack;

public class WelcomActivity extends BaseFragmentActivity {
	
	private TextView textViewVersionCode;
	private WelcomeHttpClient welcomeHttpClient;
	Handler handler;
	/**
	 * Wait in milliseconds between onCreate and the routing decision.
	 */
	private static final long delayMilliSecond = 2500; // 闪屏等待时间
	/**
	 * When true, handleMessage skips routing and the splash stays open; only
	 * setWelcomeActivityStop sets it.
	 */
	private boolean isForceUpdate = false; // 是否强制更新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		setContentShown(false);
		setTitleBarHide();
		// initView must run before initData, which writes into the TextView it finds.
		initView();
		initData();
		// Must precede the two http calls below, which dereference welcomeHttpClient.
		initWelcomeHttpClient();
		// Creates the handler, so it must come before checkUpdate and anything else that may call
		// setWelcomeActivityStop.
		checkPageToGo();
		checkUpdate();
		httpForServerTime();
		httpForGetCityData();
		clearCountDownTime(); //清楚倒计时
		
	}
	
	private void initView() {
		textViewVersionCode = (TextView) findViewById(R.id.textViewVersionCode);
	}

	private void initData() {
		// A version name of "1.2.0" is shown as "V1.2.0".
		textViewVersionCode.setText("V" + ApplicationUtil.getVersionName(this));
	}

	private void initWelcomeHttpClient() {
		welcomeHttpClient = new WelcomeHttpClient(this);
	}
	
	private void httpForServerTime() {
		welcomeHttpClient.httpForServerTime();
	}
	
	// 获取城市列表
	private void httpForGetCityData() {
		welcomeHttpClient.httpForGetCityData();
	}
	
	private void checkUpdate() {
		RequestParam param = new RequestParam();
		param.put("version", ApplicationUtil.getVersionName(this));
		UpdateVersionClient client = new UpdateVersionClient(this);
		client.httpForUpdate(param);
	}
	
	private void checkPageToGo() {
		// The no-argument Handler binds to the calling thread's looper, here the main thread, so
		// routing runs on the UI thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!isForceUpdate) {
					if (isUserLogin()) {
						gotoMainAndFinishThis();
					} else {
						gotoLoginOrRegisterAndFinishThis();
					}
				}
			}
		};
		// Message 0 arrives after delayMilliSecond, 2500 ms.
		handler.sendEmptyMessageDelayed(0, delayMilliSecond);
	}
	
	/**
	 * Both parts are required: uid 0 with a non-empty ticket, or uid 7 with an empty ticket,
	 * counts as logged out.
	 */
	public boolean isUserLogin() {
		int uid = UserBiz.getUid();
		String token = UserBiz.getuTicket();
		if (uid > 0 && !TextUtils.isEmpty(token)) {
			return true;
		} else {
			return false;
		}
	}
	
	public void gotoLoginOrRegisterAndFinishThis() {
		
		Intent intent = new Intent(this, LoginOrRegisterActivity.class);
		startActivity(intent);
		finishWelcomActivity();
	}
	
	public void gotoMainAndFinishThis() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finishWelcomActivity();
	}
	
	/**
	 * Dropping the queued message stops the timed route; the flag also covers a message already
	 * being handled.
	 */
	public void setWelcomeActivityStop() {
		handler.removeCallbacksAndMessages(null);
		isForceUpdate = true;
	}
	
	private void finishWelcomActivity() {
		// Finds the instance registered under the simple name "WelcomActivity"; if none is stored,
		// or its reference is cleared, nothing is finished.
		WelcomActivity welcomActivity = ActivityStack.getActivityByClass(WelcomActivity.class);
		if (welcomActivity != null) {
			welcomActivity.finish();
		}
	}
	
	private void clearCountDownTime(){
		// Resets both stored values under "RTime" and "FTime" to 0 on every launch.
		FastSharedPreference.putLong(this, "RTime", 0);
		FastSharedPreference.putLong(this, "FTime", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash closed before its wait ends routes nowhere.
		handler.removeCallbacksAndMessages(null);
	}
	
	

}

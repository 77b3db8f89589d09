/*
 * Hosts the three bottom tabs. Each tab is a fragment kept in one container and shown or hidden
 * rather than replaced. Checking a radio button, whether the user does it or setCurrentItem does,
 * runs onCheckedChanged, which logs an event and calls switchFragment. lastFragment records the
 * visible fragment so the next switch can hide it. On start the activity checks the login ticket,
 * selects the first tab and asks for an update, and two back presses within two seconds end the
 * process.
 */
package com.garvimex.fybao.module.main;

import android.app.ActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.android.baselib.analysis.AnalysisClient;
import com.android.baselib.http.RequestParam;
import com.android.baselib.util.ApplicationUtil;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.updateAndDownload.UpdateVersionClient;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.ActivityStack;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	RadioGroup tabMenu;

	Fragment lastFragment;

	/**
	 * Time of the last back press that showed the tip; it starts at zero, so the first press
	 * always shows the tip.
	 */
	private long lastClickMilliSecond = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (TextUtils.isEmpty(UserBiz.getUid() + "") || TextUtils.isEmpty(UserBiz.getuTicket())) {
			exit();
		}

		setTitleBarHide();
		setContentShown(false);

		initView();
		installListener();

		// The listener is already installed, so check may itself run switchFragment(0). The direct
		// call still shows the first tab if check raises no callback, and a second run only hides
		// and reshows the same fragment.
		setCurrentItem(0);
		switchFragment(0);

        checkUpdate();
	}



	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initView() {
		tabMenu = (RadioGroup) findViewById(R.id.tab_menu);

	}

	private void installListener() {
		tabMenu.setOnCheckedChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		backShowTipOrExit();
	}

    private void checkUpdate() {
        RequestParam param = new RequestParam();
        param.put("version", ApplicationUtil.getVersionName(this));
        UpdateVersionClient client = new UpdateVersionClient(this);
        client.httpForUpdate(param);
    }

	/**
	 * A press at time t shows the tip and records t. A press at t+1500 ms exits, while one at
	 * t+2500 ms shows the tip again.
	 */
	private void backShowTipOrExit() {
		if (false == isFastDoubleClick()) {
			ToastUtil.showToastShort(this, "再按一次退出程序");
			lastClickMilliSecond = System.currentTimeMillis();
		} else {
			exit();
		}
	}

	private boolean isFastDoubleClick() {
		if ((System.currentTimeMillis() - lastClickMilliSecond) < 2000) {
			return true;
		} else {
			return false;
		}
	}

	private void exit() {
		// 退出应用程序
		ActivityStack.finishAll();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityMgr.restartPackage(getPackageName());
		System.exit(0);
	}

	public Fragment setCurrentItem(int fragmentId) {
		// Out-of-range ids are clamped, e.g. 5 selects the third tab and -1 the first.
		if (fragmentId > 2) {
			fragmentId = 2;
		} else if (fragmentId < 0) {
			fragmentId = 0;
		}
		switch (fragmentId) {
		case 0:
			tabMenu.check(R.id.tab01);
			break;
		case 1:
			tabMenu.check(R.id.tab02);
			break;
		case 2:
			tabMenu.check(R.id.tab03);
		default:
			break;
		}
		// RadioGroup runs the change callback inside check, so after a change this is the fragment
		// just shown.
		return lastFragment;
	}

	/**
	 * 切换tab
	 * 
	 * @param index
	 */
	private void switchFragment(int index) {
		Fragment currentFragment = null;
		switch (index) {
		case 0:
			currentFragment = generateFragmetWithTag("1", index);
			break;
		case 1:

			currentFragment = generateFragmetWithTag("2", index);

			break;
		case 2:

			currentFragment = generateFragmetWithTag("3", index);

			break;
		default:
			break;
		}

		// The tags added here are index plus one, "1" to "3", which are the tags
		// generateFragmetWithTag looks up, so each tab's fragment is reused.
		if (!currentFragment.isAdded()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.realtabcontent, currentFragment, String.valueOf(index + 1));
			transaction.commitAllowingStateLoss();
			// 立即执行，以便随后（check 会连续回调）按 tag 能找到刚加入的 fragment
			getSupportFragmentManager().executePendingTransactions();
		}

		if (null != lastFragment) {
			getSupportFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
		}

		getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();

		lastFragment = currentFragment;
	}

	/**
	 * Returns the fragment the manager already holds under the tag, and builds a new one for the
	 * index only when none is found.
	 */
	private Fragment generateFragmetWithTag(String tag, int index) {
		Fragment currentFragment;
		currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (null == currentFragment) {
			switch (index) {
			case 0:
				currentFragment = new SearchHouseFragment();
				break;
			case 1:
				currentFragment = new ReleaseFragment();
				break;
			case 2:
				currentFragment = new MineFragment();
				break;
			default:
				break;
			}
		}
		return currentFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.tab01: // 找房赚钱
			AnalysisClient.onEvent(this, "findhouseMain_click");
			switchFragment(0);
			break;
		case R.id.tab02:// 发布提交

			AnalysisClient.onEvent(this, "Publish_click");
			switchFragment(1);
			break;
		case R.id.tab03:// 我的

			AnalysisClient.onEvent(this, "my_click");
			switchFragment(2);
			break;
		default:
			break;
		}
	}

}

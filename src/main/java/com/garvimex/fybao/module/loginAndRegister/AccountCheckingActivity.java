/*
 * The screen shown while an account is still under review. It logs the user out on creation, and
 * its right-hand button ends the app.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Process;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybaolib.ActivityStack;

public class AccountCheckingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_checking);
        UserBiz.logout(this);
        // Unlike the failure screen, nothing is fetched here; setContentShown(false) is called
        // once and never reversed.
        setContentShown(false);
        setLeftHomeAndRightButton("退出登录");

    }
    @Override
    public void handleRight() {
        super.handleRight();
        exit();
    }

    /**
     * Finishes every activity tracked by ActivityStack, then ends the process.
     */
    private void exit() {
        ActivityStack.finishAll();
        Process.killProcess(Process.myPid());
        ActivityManager activityMgr = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);
        activityMgr.restartPackage(this.getPackageName());
        System.exit(0);
    }
}

/*
 * The screen shown after an account fails review. It logs the user out, posts the phone number
 * from the intent through AccountCheckFailedHttpClient, and shows the returned reason. From there
 * the user can restart registration with that response or exit the app. The client calls back into
 * updateDataFromServer on success, or into the load-failure view with a retry that goes through
 * reRequest.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.loginAndRegister.dto.GetFailedDetailResponse;
import com.garvimex.fybaolib.ActivityStack;

public class AccountCheckFailedActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView mFailedRemark;
    private Button registAgainButton;

    private AccountCheckFailedHttpClient client;
    private String mUserName;
    private GetFailedDetailResponse failedReasonResponse;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_check_failed);
        // The right button calls handleRight, which shuts the app down.
        setLeftHomeAndRightButton("退出登录");
        UserBiz.logout(this);
        // This must come before httpForFailReason, which sends mUserName as the mobile number.
        getDataFromIntent();
        // Views are looked up before installListener, which uses registAgainButton.
        initView();
        installListener();
        initClient();
        httpForFailReason();
    }

    private void getDataFromIntent()
    {
        mUserName = getIntent().getStringExtra("userName");
    }

    private void initView() {
        mFailedRemark = (TextView) findViewById(R.id.review_failed_detail);
        registAgainButton = (Button) findViewById(R.id.btn_regist_again);
    }



    private void initClient() {
        client = new AccountCheckFailedHttpClient(this);

    }

    private void installListener() {
        registAgainButton.setOnClickListener(this);
    }


    private void httpForFailReason() {
        RequestParam param = new RequestParam();
        // The "userName" extra holds the phone number typed on the login screen.
        param.put("mobile", mUserName);
        client.httpForFailedReason(param);
    }


    /**
     * Called by the client on success. The response is stored before the register-again button is
     * enabled, so a tap can forward it.
     */
    public void updateDataFromServer(GetFailedDetailResponse failedReasonResponse) {
        this.failedReasonResponse = failedReasonResponse;
        registAgainButton.setBackgroundResource(R.drawable.btn_yellow);
        registAgainButton.setEnabled(true);
        mFailedRemark.setText("失败原因:" + failedReasonResponse.getRemark());
        setContentShown(true);
    }


    /**
     * Retry path from the failure view: it sends the request again and shows a loading indicator.
     */
    public void reRequest() {
        httpForFailReason();
        setProgressShown("加载中...", true);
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

    private void onRegisterAgainClick() {

        goToRegisterNextAndFinishThis();

    }


    /**
     * The stored failure response goes to the registration screen. Finishing here keeps back
     * navigation from returning to this screen.
     */
    private void goToRegisterNextAndFinishThis() {

        Intent intent = new Intent(this, Register02Activity.class);
        intent.putExtra("failedReasonResponse", failedReasonResponse);
        startActivity(intent);
        finish();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist_again:
                onRegisterAgainClick();
                break;
        }

    }
}

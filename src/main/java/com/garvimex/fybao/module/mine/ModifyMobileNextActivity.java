/*
 * Second step of changing the mobile number. The user types a new number and asks the server to
 * send an SMS code to it, then sends the number and the code. On success the new number replaces
 * the stored user name, and RESULT_OK goes back to the caller before this screen closes. The
 * 60-second button lock and the request listener pattern work as in the first step.
 */
package com.garvimex.fybao.module.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.customview.PhoneEditTextView;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ModifyMobileNextActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Custom phone input whose text can contain spaces; getNewPhoneNumber removes them before the
     * number is checked or sent.
     */
    PhoneEditTextView etNewPhoneNumber;
    EditText etVerifyCode;
    Button btGetVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile_next);
        setLeftAll("更换手机号");
        setContentShown(false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that its callbacks stop touching the button once the activity
        // is destroyed.
        timer.cancel();
    }

    private void initView() {
        etNewPhoneNumber = (PhoneEditTextView) findViewById(R.id.change_new_phone_number);
        etVerifyCode = (EditText) findViewById(R.id.input_phone_verification);
        btGetVerifyCode = (Button) findViewById(R.id.get_verification);
    }

    @Override
    public void onClick(View v) {
        // Routes the two buttons by view id; other ids are ignored.
        switch (v.getId()) {
            case R.id.get_verification:
                firterParamsAndRequestForGetVerifycode();
                break;
            case R.id.submit:
                firterParamsAndRequestForSubmit();
                break;
        }
    }

    private void firterParamsAndRequestForGetVerifycode() {
        // Checks the number after spaces are removed, so "138 0013 8000" counts as 11 characters.
        if (getNewPhoneNumber().length() == 0) {
            ToastUtil.showToastShort(this, "请输入手机号!");
            return;
        }
        // Only a minimum of 11 characters is enforced here; longer input and input that is not all
        // digits pass this check.
        if (getNewPhoneNumber().length() < 11) {
            ToastUtil.showToastShort(this, "手机号码格式不正确!");
            return;
        }
        requestForGetVerifyCode();
    }

    public void requestForGetVerifyCode() {
        // Unlike the first step, the code goes to the newly typed number, not to the stored one.
        UserInfoHttpClient.httpForModifyMobileGetVerifyCode(this, getNewPhoneNumber(), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {
            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                onSendSMSSuccess();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(ModifyMobileNextActivity.this, jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(ModifyMobileNextActivity.this, "网络异常");
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("正在获取验证码");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        });
    }

    public void onSendSMSSuccess() {
        showSimpleDialog("验证码已发送!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timer.start();
                btGetVerifyCode.setEnabled(false);
                // Moves the cursor to the code field so the user can type the SMS code straight
                // away.
                etVerifyCode.requestFocus();
            }
        });
    }

    /**
     * Same 60 s / 1 s countdown as the first step; a tick with 30 999 ms left shows 30 seconds.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            btGetVerifyCode.setText("再次获取(" + millisUntilFinished / 1000 + ")秒");
        }

        public void onFinish() {
            btGetVerifyCode.setText("获取验证码");
            btGetVerifyCode.setEnabled(true);
        }
    };

    public void showSimpleDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setPositiveButton("我知道了", listener).setMessage(message).setCancelable(false).show();
    }

    private void firterParamsAndRequestForSubmit() {
        // Only the code is checked here; the phone number is not checked again before submitting.
        if (getVerifyCode().length() == 0) {
            ToastUtil.showToastShort(this, "请输入验证码!");
            return;
        }
        requestForSubmit();
    }

    public void requestForSubmit() {
        // Sends the number with spaces removed, together with the code.
        UserInfoHttpClient.httpForModifyMobileSubmit(this, getNewPhoneNumber(), getVerifyCode(), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {

            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                modifySuccess();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(ModifyMobileNextActivity.this, jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(ModifyMobileNextActivity.this, "网络异常");
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("正在提交中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        });
    }

    private void modifySuccess() {
        // Replaces the stored user name with the new number, which is the value the first step
        // shows as the current number.
        UserBiz.setUserName(getNewPhoneNumber());
        ToastUtil.showToastShort(this, "更换手机号成功!");
        // RESULT_OK makes ModifyMobileActivity finish as well through its onActivityResult, so the
        // user leaves both steps at once.
        setResult(RESULT_OK);
        finish();
    }

    private String getNewPhoneNumber() {
        // Removes only the space character, so "138 0013 8000" becomes "13800138000"; other
        // separators stay in place.
        return etNewPhoneNumber.getText().toString().replace(" ", "");
    }

    private String getVerifyCode() {
        return etVerifyCode.getText().toString();
    }
}

/*
 * First step of changing the account's mobile number. It shows the current number, which is the
 * value of UserBiz.getUserName, and asks the server to send an SMS code to that number. It then
 * sends the typed code and ID card number, and on success opens ModifyMobileNextActivity for a
 * result. When that screen returns RESULT_OK, this one returns RESULT_OK too and closes. A
 * 60-second CountDownTimer locks the code button after a send is confirmed. Each request uses the
 * same listener pattern: a loading dialog on start, hidden on finish, the server message on a
 * failed reply, and a generic toast on a network error.
 */
package com.garvimex.fybao.module.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ModifyMobileActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Tags the ModifyMobileNextActivity launch so that onActivityResult reacts only to that
	 * screen's result.
	 */
	private static final int REQUESTCODE = 200;
	
    TextView tvCurrentPhoneNumber;
    EditText etVerifyCode;
    EditText etIdCard;
    Button btGetVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        setLeftAll("更换手机号");
        setContentShown(false);

        initView();
        // Must run after initView, because it writes into the text view that initView binds.
        setCurrentPhoneNumberText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so that the timer does not keep updating the button after the
        // activity is gone.
        timer.cancel();
    }

    private void initView() {
        tvCurrentPhoneNumber = (TextView) findViewById(R.id.current_phone_number);
        etVerifyCode = (EditText) findViewById(R.id.verify_code);
        etIdCard = (EditText) findViewById(R.id.code_number);
        btGetVerifyCode = (Button) findViewById(R.id.get_verify_code);
    }


    private void setCurrentPhoneNumberText() {
        // The stored user name is used as the current phone number and is placed into the format
        // string resource.
        tvCurrentPhoneNumber.setText(getString(R.string.current_phone_number, UserBiz.getUserName()));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.get_verify_code:
                requestForGetVerifyCode();
                break;
            case R.id.mobile_next:
                filterParamsAndRequest();
                break;
        }
    }

    public void requestForGetVerifyCode() {
        // The code goes to the stored number, not to any number the user types, so this step
        // proves the user owns the old number.
        UserInfoHttpClient.httpForModifyMobileGetVerifyCode(this, UserBiz.getUserName(), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {

            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                // A successful reply only shows the dialog; the countdown starts when the user
                // confirms it.
                onSendSMSSuccess();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(ModifyMobileActivity.this, jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(ModifyMobileActivity.this, "网络异常");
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
                // The dialog cannot be cancelled, so this button is the only way to close it, and
                // the lock always starts here after a confirmed send.
                timer.start();
                btGetVerifyCode.setEnabled(false);
            }
        });
    }

    /**
     * Runs 60 000 ms in total and ticks about every 1000 ms; onFinish puts the button back to its
     * idle state.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42 700 ms remaining shows as 42.
            btGetVerifyCode.setText("获取短信(" + millisUntilFinished / 1000 + ")...");
        }

        public void onFinish() {
            btGetVerifyCode.setText("获取验证码");
            btGetVerifyCode.setEnabled(true);
        }
    };

    public void showSimpleDialog(String message, DialogInterface.OnClickListener listener) {
        // With setCancelable(false), back and outside taps do not close the dialog, so the given
        // listener always runs when it is closed.
        new AlertDialog.Builder(this).setPositiveButton("我知道了", listener).setMessage(message).setCancelable(false).show();
    }

    private void filterParamsAndRequest() {
        // Only empty fields are rejected; neither the code nor the ID number is checked for format
        // before sending.
        if (getVerityCodeText().length() == 0) {
            ToastUtil.showToastShort(this, "请输入验证码");
            return;
        }

        if (getIDCardText().length() == 0) {
            ToastUtil.showToastShort(this, "请输入身份证号");
            return;
        }

        requestForNext();
    }

    private void requestForNext() {
        // Sends the code and the ID number together; the next screen opens only after the server
        // accepts both.
        UserInfoHttpClient.httpForModifyMobileNext(this, getVerityCodeText(), getIDCardText(), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {
            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                goToNext();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(ModifyMobileActivity.this, jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(ModifyMobileActivity.this, "网络异常");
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

    private void goToNext() {
        Intent intent = new Intent(this, ModifyMobileNextActivity.class);
        startActivityForResult(intent, REQUESTCODE);
        // cancel() does not call onFinish, so it is called here to give the button back its text
        // and enabled state for when the user returns.
        timer.cancel();
        timer.onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the next screen closes this one; back or cancel there returns the
        // user here with the form still filled in.
        if(requestCode == REQUESTCODE && resultCode == RESULT_OK){
        	// Passes the success up, so whatever opened this screen sees RESULT_OK as well.
        	setResult(RESULT_OK);
        	finish();
        }
    }

    private String getVerityCodeText() {
        // Returns the raw text without trimming, so a field with only spaces passes the empty
        // check.
        return etVerifyCode.getText().toString();
    }

    private String getIDCardText() {
        return etIdCard.getText().toString();
    }


}

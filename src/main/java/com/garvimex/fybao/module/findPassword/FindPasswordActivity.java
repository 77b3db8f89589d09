/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for an
 * SMS verification code, then submits that code, and on success moves to ResetPasswordActivity
 * with the phone number. After a code is sent, the get-code button is disabled for a 60-second
 * countdown held in the time field. The send moment is stored under "FTime" so that a recreated
 * activity resumes the remaining seconds. While the activity lives, a content observer on the SMS
 * provider reads the newest inbox message, extracts a code, fills it in and submits it. The
 * observer and the timer are released in onDestroy.
 */
package com.garvimex.fybao.module.findPassword;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baselib.util.LogUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.module.findPassword.dto.GetVerifyCodeResponse;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

public class FindPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    //控件
    private EditText etPhone;
    private EditText etCode;
    private Button btGetCode;
    private Button btSubmit;
    
    //变量
    private String strPhone;
    private CountDownTimer mTimer;
    /**
     * Seconds left in the button countdown; each timer tick lowers it by one, and cancelTimer puts
     * it back to 60.
     */
    private int time = 60;
    /**
     * Registered in onCreate, then unregistered both when moving to the reset screen and again in
     * onDestroy.
     */
    private SmsDataObserver mSmsDataObserver;
    DialogFragment dialogFragment1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        setLeftAll("忘记密码");
        setContentShown(false);

        // Order matters: the phone extra must be read before initView and
        // setPhoneFromIntentAndFocus use it, and the views must exist before setCountDownTime
        // changes the button and before the observer can write the code field.
        getIntentValue();
        initView();
        setCountDownTime();
        setPhoneFromIntentAndFocus();
        registerSmsDataObserver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering the observer and cancelling the timer here stop SMS callbacks and ticks
        // from touching views after the activity is gone.
        cancelSmsDataObserver();
        cancelTimer();
    }

    /**
     * 获取传入的手机号码
     */
    private void getIntentValue() {
        strPhone = getIntent().getStringExtra("phone");
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.find_password_et_username);
        etCode = (EditText) findViewById(R.id.find_password_et_code);
        btGetCode = (Button) findViewById(R.id.find_password_bt_code);
        btSubmit = (Button) findViewById(R.id.find_password_bt_next);

        btGetCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        etPhone.setText(strPhone);
    }

    /**
     * 填入传入的手机号并将光标移到末尾
     */
    private void setPhoneFromIntentAndFocus() {
        // Keeps the number from the "phone" extra (empty when none was passed).
        etPhone.setText(strPhone);
        etPhone.setSelection(etPhone.getText().length());
    }

    //-------------------短信获取---------------------------
    private void registerSmsDataObserver() {
        mSmsDataObserver = new SmsDataObserver(new Handler());
        // Passing true for descendants means changes under sub-URIs such as the inbox also reach
        // the observer.
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, mSmsDataObserver);
    }

    private void cancelSmsDataObserver() {
        getContentResolver().unregisterContentObserver(mSmsDataObserver);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_bt_code://获取短信
                getVerifyCode();
                break;
            case R.id.find_password_bt_next://下一步
                filterParamsAndSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 确认手机号码并获取验证码
     */
    public void getVerifyCode() {
        // The number is trimmed, so one made only of spaces counts as empty and no request is
        // sent.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showSimpleDialog("请输入电话号码", this, null);
        } else {
            UserInfoHttpClient.httpForGetVerifyCode(this, phone, new IwjwJsonHttpResponseListener<GetVerifyCodeResponse>(
                    GetVerifyCodeResponse.class) {
                @Override
                public void onJsonSuccess(GetVerifyCodeResponse jsonObject) {
                    onSendSMSSuccess();
                }

                @Override
                public void onJsonFail(GetVerifyCodeResponse jsonObject) {
                    ToastUtil.showToastShort(FindPasswordActivity.this, jsonObject.getMessage());
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    ToastUtil.showToastShort(FindPasswordActivity.this, "网络异常");
                }

                @Override
                public void onStart() {
                    // onStart shows a loading dialog and onFinish hides it, so the two bracket the
                    // request.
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
    }

    /**
     * 验证码发送成功
     */
    public void onSendSMSSuccess() {
        // The countdown starts and the send time is saved only when the user taps the dialog
        // button, since this dialog cannot be closed any other way.
        showSimpleDialog("验证码已发送!", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startTimer();
                etCode.requestFocus();
                // elapsedRealtime counts from boot, and setCountDownTime compares against this
                // same clock on the next launch.
                FastSharedPreference.putLong(FindPasswordActivity.this, "FTime", SystemClock.elapsedRealtime());
            }
        });
    }

    private void startTimer() {
        // Passes the current value of time, which is 60 on a fresh start and after cancelTimer.
        startTimer(time);
    }

    /**
     * 读取短信
     *
     * @return mVerifyCode
     */
    private String getVerifyCodeFromSms() {
        String mVerifyCode = "";
        Cursor cursor = null;
        try {
            // 读取收件箱中最新一条短信

            cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, "date desc");

            // Sorting by "date desc" puts the newest message in the first row, so only that one
            // message is examined. A null cursor throws here inside the try, and the method
            // returns "".
            if (cursor.moveToFirst()) {
                String phoneNumber = cursor.getString(cursor.getColumnIndex("address"));
                String smsbody = cursor.getString(cursor.getColumnIndex("body"));
                // A code is taken only from a sender whose address begins with "106" and whose
                // body contains the fixed keyword. Any other newest message leaves the result
                // empty.
                if (phoneNumber != null && phoneNumber.startsWith("106")) {
                    if (smsbody != null && smsbody.contains("房源宝")) {
                        int startIndex = smsbody.indexOf(":");
                        if (startIndex == -1) {
                            startIndex = smsbody.indexOf("：");
                        }
                        // Takes the six characters after the first ASCII colon, or after the
                        // full-width one if there is no ASCII colon. For example, a colon at index
                        // 10 gives substring(11, 17). With no colon at all no code is taken. A
                        // body too short throws, and the catch below returns "".
                        if (startIndex != -1) {
                            mVerifyCode = smsbody.substring(startIndex + 1, startIndex + 7);
                        }
                    }
                }
            }


        } catch (Exception e) {
            LogUtil.d(this.getClass().getSimpleName(), "读取短信 Exception:" + e.getMessage());
            mVerifyCode = "";

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mVerifyCode;
    }

    /**
     * 设置验证码的值
     *
     * @param verifyCode
     */
    public void setVerifyCodeValue(String verifyCode) {
        etCode.setText(verifyCode);
    }

    /**
     * 验证验证码与手机号输入是否合格
     */
    public void filterParamsAndSubmit() {
        //号码问题
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showSimpleDialog("请输入电话号码", this, null);
        }
        //验证码问题
        else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            showSimpleDialog("请输入验证码", this, null);
        }

        else {
            // The request goes out only when both trimmed fields are non-empty. The phone is
            // checked first, so with both fields empty only the phone dialog shows.
            submit();
        }
    }


    /**
     * 修改提交
     */
    private void submit() {
        // The request sends only the trimmed code; the phone number is passed on to
        // ResetPasswordActivity instead.
        UserInfoHttpClient.httpForFindPassword(this, etCode.getText().toString().trim(), new IwjwJsonHttpResponseListener<BaseResponse>(
                BaseResponse.class) {
            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                startToResetPassword();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(FindPasswordActivity.this, jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(FindPasswordActivity.this, "网络异常");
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

    /**
     * 开始到重新设置密码界面
     */
    private void startToResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // ResetPasswordActivity reads this "phone" extra and sends it with the new password.
        intent.putExtra("phone", etPhone.getText().toString().trim());
        startActivity(intent);
        // Stopping the observer here keeps a later SMS from filling the field and submitting again
        // while this activity stays underneath the reset screen.
        cancelSmsDataObserver();
    }


    /**
     * 显示只有确定按钮的dialog
     */
    public static void showSimpleDialog(String message, Context context, DialogInterface.OnClickListener clickListener) {
        // The dialog is not cancelable, so it closes only through its button; a null listener just
        // closes it.
        new AlertDialog.Builder(context).setPositiveButton("我知道了", clickListener).setMessage(message).setCancelable(
                false).show();
    }

    //--------------------验证码按钮的一些操作---------------------------
    
    
    /**
     * 根据上次获取验证码的时间恢复倒计时
     */
    private void setCountDownTime() {
        long lastTime = FastSharedPreference.getLong(this, "FTime");
        long nowTime = SystemClock.elapsedRealtime();
        // Example: saved 100000 ms and now 125500 ms gives 25 s, so the countdown resumes at 35.
        // A time saved before a reboot gives a negative value and no countdown.
        long elapsedSeconds = (nowTime - lastTime) / 1000;
        // Only an interval of 0 to 59 whole seconds resumes the countdown. At 60 or more the
        // button keeps the state the layout gave it.
        if (elapsedSeconds >= 0 && elapsedSeconds < 60) {
            time = 60 - (int) elapsedSeconds;
            setVerifyCodeButton(time);
            startTimer(time);
        }

    }

    /**
     * 获取验证码按钮倒计时
     */
    public void startTimer(int t) {
        time = t;
        // Any running timer is cancelled first, so two timers never decrement time together.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Runs for time seconds with one tick per second. For example, starting from 35, the ticks
        // show 34, 33 and so on down toward 0, and onFinish then restores the button.
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (time > 0) {
                    int valueTime = --time;
                    setVerifyCodeButton(valueTime);
                }
                else {
                    mTimer.cancel();
                }

            }

            @Override
            public void onFinish() {
                cancelTimer();
            }
        };
        mTimer.start();
    }

    /**
     * 获取验证码按钮倒计时 恢复
     */
    public void cancelTimer() {
        // Called from onFinish and onDestroy. It resets time to 60 and re-enables the button even
        // when no timer was running.
        if (mTimer != null) {
            mTimer.cancel();
        }
        time = 60;
        setVerifyCodeButton();
    }

    /**
     * 设置验证码按钮显示
     *
     * @param valueTime 剩余时间数字
     */
    public void setVerifyCodeButton(long valueTime) {
        btGetCode.setText("获取短信(" + valueTime + ")...");
        // The button is disabled while counting, so no second code request can start.
        btGetCode.setEnabled(false);
    }

    /**
     * 设置验证码按钮显示
     */
    public void setVerifyCodeButton() {
        btGetCode.setText(R.string.find_password_code_get);
        // Restores the default label from resources and allows a new request.
        btGetCode.setEnabled(true);
    }

    /**
     * 短信监听
     */
    class SmsDataObserver extends ContentObserver {

        /**
         * The Handler is created in onCreate on the main thread, so onChange runs there and may
         * update views directly.
         */
        public SmsDataObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A change can fire more than once for one SMS. Only a code not yet in the field is
            // filled in and submitted.
            String mVerifyCode = getVerifyCodeFromSms();
            if (!TextUtils.isEmpty(mVerifyCode) && !mVerifyCode.equals(etCode.getText().toString().trim())) {

                setVerifyCodeValue(mVerifyCode);
                // The code is submitted without the user tapping next, and filterParamsAndSubmit
                // still requires a non-empty phone number.
                filterParamsAndSubmit();

            }
        }
    }

}

/*
 * Runs the first registration step, which collects a phone number, an SMS code and a password
 * entered twice. Asking for a code checks the phone number and sends the request. After the user
 * acknowledges the success dialog, a 60-second countdown starts and its start time is saved under
 * "RTime", which onCreate reads so a reopened screen resumes the countdown. A content observer on
 * the SMS provider copies a code from the newest inbox message into the code field; it is
 * registered in onCreate and unregistered on leaving the step or in onDestroy. Moving on validates
 * the fields in a fixed order, submits the code and password, then starts Register02Activity with
 * all three values.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baselib.util.CheckFormatUtil;
import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.module.loginAndRegister.dto.RegisterGetVerifyCodeResponse;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

public class Register01Activity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText editTextPhoneNumber;

    private EditText editTextVerifyCode;

    private Button buttonSendVerifyCode;

    private EditText editTextPwd;

    private EditText editTextConfirmPwd;

    private Button buttonNext;
    private CountDownTimer mTimer;

    private SmsDataObserver mSmsDataObserver;

    /**
     * Seconds left on the resend countdown; each timer tick lowers it, cancelTimer puts it back to
     * 60, and confirm starts a new countdown from it.
     */
    private int time = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_01);

        setContentShown(false);

        setLeftAll("注册");
        initView();

        // Must run after initView, because resuming a countdown writes to the send button at once.
        setCountDownTime();
        registerSmsDataObserver();
        clearPhoneNumberAndFocus();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregistering the observer and cancelling the timer here stops their callbacks from
        // writing to this activity's views after it is destroyed.
        cancelSmsDataObserver();
        cancelTimer();
    }

    private void initView() {

        editTextPhoneNumber = (EditText) findViewById(R.id.editTextPhoneNumber);

        editTextVerifyCode = (EditText) findViewById(R.id.editTextVerifyCode);

        buttonSendVerifyCode = (Button) findViewById(R.id.buttonSendVerifyCode);

        editTextPwd = (EditText) findViewById(R.id.editTextPwd);

        editTextConfirmPwd = (EditText) findViewById(R.id.editTextConfirmPwd);

        buttonNext = (Button) findViewById(R.id.buttonSendVerifyCode);
    }

    private void registerSmsDataObserver() {
        mSmsDataObserver = new SmsDataObserver(new Handler());
        // With notifyForDescendants set to true, changes under sub-URIs such as the inbox also
        // reach onChange.
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
                mSmsDataObserver);
    }

    private void cancelSmsDataObserver() {
        getContentResolver().unregisterContentObserver(mSmsDataObserver);
    }

    private void clearPhoneNumberAndFocus() {

        editTextPhoneNumber.setText("");

        // The field was just cleared, so this puts the cursor at position 0.
        editTextPhoneNumber.setSelection(editTextPhoneNumber.getText().length());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonSendVerifyCode:

                filterParamsAndGetVerifyCode();

                break;
            case R.id.buttonNext:
                filterParamsAndNext();

                break;
            default:
                break;
        }
    }

    private void filterParamsAndGetVerifyCode() {

        if (isUserNameFormatRight()) {

            requestForGetVerifyCode();
        }
    }

    /**
     * Sends only the phone number. On success the dialog is shown, and the countdown waits until
     * the user presses its button. A server failure shows the server's message, and a network
     * error shows a fixed text. The loading dialog opens in onStart and closes in onFinish.
     */
    public void requestForGetVerifyCode() {

        UserInfoHttpClient.httpForRegisterGetVerifyCode(this, getPhoneNumberText(),
                new IwjwJsonHttpResponseListener<RegisterGetVerifyCodeResponse>(
                        RegisterGetVerifyCodeResponse.class) {

                    @Override
                    public void onJsonSuccess(RegisterGetVerifyCodeResponse jsonObject) {

                        onSendSMSSuccess();

                    }

                    @Override
                    public void onJsonFail(RegisterGetVerifyCodeResponse jsonObject) {

                        ToastUtil.showToastShort(Register01Activity.this, jsonObject.getMessage());
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        super.onErrorResponse(volleyError);

                        ToastUtil.showToastShort(Register01Activity.this, "网络异常");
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
            public void onClick(DialogInterface dialogInterface, int i) {

                confirm();
            }
        });
    }

    /**
     * Runs only from the dialog button. It starts the countdown from the current value of time and
     * saves the send moment for setCountDownTime to read later.
     */
    private void confirm() {
        startTimer(time);
        editTextVerifyCode.requestFocus();
        FastSharedPreference.putLong(this, "RTime", SystemClock.elapsedRealtime());
    }

    /**
     * Its callbacks run on the Handler created in registerSmsDataObserver, that is, on the thread
     * that ran onCreate, so onChange can set the field text directly.
     */
    class SmsDataObserver extends ContentObserver {

        public SmsDataObserver(Handler handler) {

            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);
            // Fires on any SMS change and fills the code field each time the newest message
            // matches; otherwise the field keeps what it holds.
            String code = getVerifyCode();
            if (code.length() > 0) {
                editTextVerifyCode.setText(code);
            }
        }
    }

    // 从收件箱最新一条短信中截取冒号后的6位验证码
    private String getVerifyCode() {

        // Looks only at the first row, the newest inbox message. Any exception while querying or
        // cutting the text is swallowed, and the result stays empty, which onChange treats as no
        // code.
        Cursor cursor = null;
        String mVerifyCode = "";
        try {
            // A null projection returns every column, and sorting by "date desc" puts the newest
            // message first.
            cursor = getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null,
                    "date desc");
            if (cursor.moveToFirst()) {
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // The sender address must start with "106" and the body must contain the given
                // text; any other message gives no code.
                if ((address != null) && (address.startsWith("106"))) {
                    if ((body != null) && (body.contains("房源宝"))) {
                        // An ASCII colon is searched for first, and a full-width colon only when
                        // the body has no ASCII colon.
                        int index = body.indexOf(":");

                        if (index == -1) {
                            index = body.indexOf("：");
                        }
                        // Takes the six characters after the colon. For example, "...:482913"
                        // gives "482913". A body with no colon gives no code.
                        if (index != -1) {
                            mVerifyCode = body.substring(index + 1, index + 7);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mVerifyCode;
    }

    private void filterParamsAndNext() {

        if (isNextFormatRight()) {

            requestForNext();
        }
    }

    /**
     * Sends the code and password only; the phone number is not part of this request. On success
     * the step moves on, and on failure a toast is shown.
     */
    private void requestForNext() {

        UserInfoHttpClient.httpForRegisterNext(this, getVerifyCodeText(), getPasswordText(),
                new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {

                    @Override
                    public void onJsonSuccess(BaseResponse jsonObject) {

                        goToRegisterNext();
                    }

                    @Override
                    public void onJsonFail(BaseResponse jsonObject) {

                        ToastUtil.showToastShort(Register01Activity.this, jsonObject.getMessage());
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        super.onErrorResponse(volleyError);
                        ToastUtil.showToastShort(Register01Activity.this, "网络异常");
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
     * The three values travel to the next step as extras under the keys "PhoneNumber",
     * "VerifyCode" and "Password". The observer is unregistered here, so later messages no longer
     * change the code field. This activity is not finished, so going back returns to it.
     */
    public void goToRegisterNext() {

        Intent intent = new Intent(this, Register02Activity.class);
        intent.putExtra("PhoneNumber", getPhoneNumberText());
        intent.putExtra("VerifyCode", getVerifyCodeText());
        intent.putExtra("Password", getPasswordText());
        startActivity(intent);
        cancelSmsDataObserver();
    }

    /**
     * The phone number is checked first and shows its own toast. The later checks run in order and
     * show one toast for the first failure. For example, a valid phone with an empty code shows
     * "请输入验证码" and the password is never checked.
     */
    private boolean isNextFormatRight() {

        boolean result = false;
        if (isUserNameFormatRight()) {

            if (!isVerifyCodeFormatRight()) {
                ToastUtil.showToastShort(this, "请输入验证码");
            } else if (!isPasswordFormatRight()) {
                ToastUtil.showToastLong(this, "密码为6-20位，须同时包含数字和字母");
            } else if (!isPasswordEqualsConfirmPassword()) {
                ToastUtil.showToastLong(this, "两次输入的密码不一致");
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean isUserNameFormatRight() {
        boolean result = false;
        String userName = getPhoneNumberText();
        if (userName.length() == 0) {
            ToastUtil.showToastShort(this, "请输入手机号");
        } else if (!CheckFormatUtil.isRightPhoneStyle(userName)) {
            ToastUtil.showToastShort(this, "手机号码格式不正确!");
        } else {
            result = true;
        }
        return result;
    }

    private boolean isVerifyCodeFormatRight() {
        boolean result = false;
        String verifyCode = getVerifyCodeText();
        if (verifyCode.length() != 0) {

            result = true;
        }
        return result;
    }

    /**
     * Requires a length of 6 to 20 inclusive plus at least one digit and one letter. For example,
     * "abc123" passes, while "abcdef" fails because it has no digit.
     */
    private boolean isPasswordFormatRight() {
        boolean result = false;
        String password = getPasswordText();
        int length = password.length();
        if (length >= 6 && length <= 20) {

            if (strContainDigit(password) && strContainLetter(password)) {

                result = true;
            }
        }
        return result;
    }

    /**
     * Character.isDigit also accepts non-ASCII digits, just as isLetter in strContainLetter
     * accepts letters from any script.
     */
    private boolean strContainDigit(String password) {

        boolean result = false;
        char[] digits = password.toCharArray();

        for (char eachDigit : digits) {
            if (Character.isDigit(eachDigit)) {

                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * 检查字符串是否包含字母
     *
     * @param password 源字符串
     * @return true如果包含字母, false如果不包含字母
     */
    private boolean strContainLetter(String password) {

        boolean result = false;
        char[] letters = password.toCharArray();

        for (char eachDigit : letters) {
            if (Character.isLetter(eachDigit)) {

                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * The comparison is exact and case-sensitive, with no trimming, so "Abc123" and "abc123 " both
     * count as different from "abc123".
     */
    private boolean isPasswordEqualsConfirmPassword() {
        boolean result = false;

        String password = getPasswordText();
        String confirmpassword = getConfirmPasswordText();

        result = password.equals(confirmpassword);

        return result;
    }

    private String getPhoneNumberText() {

        return editTextPhoneNumber.getText().toString();
    }

    private String getVerifyCodeText() {

        return editTextVerifyCode.getText().toString();
    }

    private String getPasswordText() {

        return editTextPwd.getText().toString();
    }

    private String getConfirmPasswordText() {

        return editTextConfirmPwd.getText().toString();
    }

    /**
     * The dialog can't be cancelled, so only its button closes it, and that button's listener is
     * the only way the countdown starts after a send.
     */
    public void showSimpleDialog(String msg, DialogInterface.OnClickListener listener) {

        new AlertDialog.Builder(Register01Activity.this).setPositiveButton("我知道了", listener)
                .setMessage(msg).setCancelable(false).show();
    }

    private void setCountDownTime() {

        long lastTime = FastSharedPreference.getLong(this, "RTime");
        long currentTime = SystemClock.elapsedRealtime();
        // Seconds since the last send. For example, a send at 100000 ms and a reopen at 145000 ms
        // give 45 seconds elapsed, leaving 15 seconds on the timer. A send before a reboot gives
        // a negative value and no countdown.
        long elapsedSeconds = (currentTime - lastTime) / 1000;
        if (elapsedSeconds >= 0 && elapsedSeconds < 60) {
            time = 60 - (int) elapsedSeconds;
            // The button is disabled and labelled right away, without waiting for the first timer
            // tick.
            setVerifyCodeButton(time);
            startTimer(time);
        }
    }

    /**
     * Any running timer is cancelled and replaced first, so only one countdown is ever active. The
     * new timer runs startTime seconds in one-second ticks, each tick lowers time by one and
     * relabels the button, and when time is already 0 a tick stops the timer.
     */
    public void startTimer(int startTime) {
        this.time = startTime;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(this.time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (time > 0) {
                    --time;
                    setVerifyCodeButton(time);
                } else {
                    mTimer.cancel();
                }
            }

            @Override
            public void onFinish() {

                // When the timer ends normally, cancelTimer resets the counter and gives back the
                // send button.
                cancelTimer();
            }
        };
        mTimer.start();
    }

    public void cancelTimer() {

        // Stops any running countdown, puts the counter back to a full 60 seconds and re-enables
        // the send button with its default label.
        if (mTimer != null) {
            mTimer.cancel();
        }
        time = 60;
        setVerifyCodeButton();

    }

    /**
     * While the countdown runs, the button stays disabled and its label shows the seconds left,
     * for example "再次获取(42)秒".
     */
    public void setVerifyCodeButton(int time) {
        buttonSendVerifyCode.setText("再次获取(" + time + ")秒");
        buttonSendVerifyCode.setEnabled(false);
    }

    /**
     * Gives the button back its default label from the string resource and makes it clickable
     * again.
     */
    public void setVerifyCodeButton() {
        buttonSendVerifyCode.setText(R.string.find_password_code_get);
        buttonSendVerifyCode.setEnabled(true);
    }

}

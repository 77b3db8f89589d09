/*
 * A phone-and-password login screen. Text watchers on both fields enable the login button only
 * while both are non-empty. A tap on login checks the phone format, then posts loginName and
 * password through LoginHttpClient. The public goTo methods each start the next screen, finish
 * this one, and finish LoginOrRegisterActivity if ActivityStack still holds it. The two
 * review-status routes log the user out first.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baselib.http.RequestParam;
import com.android.baselib.util.CheckFormatUtil;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.module.bank.BindBankActivity;
import com.garvimex.fybao.module.findPassword.FindPasswordActivity;
import com.garvimex.fybao.module.main.MainActivity;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.ActivityStack;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText editTextUserName;
    private EditText editTextPassword;
    private Button buttonLogin;
    private TextView textViewForgetPassword;
    private LoginHttpClient loginHttpClient;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        installListener();
        initLoginHttpClient();
        // Starts with an empty user name, with the cursor at position 0.
        clearLoginNameAndFocus();
    }

    private void initView() {
        setLeftAll("登录");

        editTextUserName = (EditText) findViewById(R.id.edittext_username);
        editTextPassword = (EditText) findViewById(R.id.edittext_password);
        buttonLogin = (Button) findViewById(R.id.button_login);
        textViewForgetPassword = (TextView) findViewById(R.id.textview_forgetpassword);
        setContentShown(false);
    }

    private void installListener() {
        buttonLogin.setOnClickListener(this);
        textViewForgetPassword.setOnClickListener(this);
        editTextUserName.addTextChangedListener(new ChangeButtonStateTextWatcher());
        editTextPassword.addTextChangedListener(new ChangeButtonStateTextWatcher());
    }

    private void initLoginHttpClient() {
        loginHttpClient = new LoginHttpClient(this);
    }

    /**
     * The user name starts empty, with the cursor placed at the end.
     */
    private void clearLoginNameAndFocus() {
        editTextUserName.setText("");
        editTextUserName.setSelection(editTextUserName.getText().length());
    }

    public void goToBindAndFinishThis() {
        Intent intent = new Intent(this, BindBankActivity.class);
        startActivity(intent);
        finish();
        finishLoginOrRegisterActivity();
    }

    public void gotoMainAndFinishThis() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        finishLoginOrRegisterActivity();
    }

    public void goToAccountChecking() {
        // The session is cleared before the user leaves for the review-in-progress screen.
        UserBiz.logout(this);
        Intent intent = new Intent(this, AccountCheckingActivity.class);
        startActivity(intent);
        finish();
        finishLoginOrRegisterActivity();
    }

    public void goToAccountCheckFailed() {
        UserBiz.logout(this);
        Intent intent = new Intent(this, AccountCheckFailedActivity.class);
        // The typed phone number goes along as "userName", and the next screen posts it as the
        // mobile number.
        intent.putExtra("userName", editTextUserName.getText().toString());
        startActivity(intent);
        finish();
        finishLoginOrRegisterActivity();
    }

    /**
     * Only the phone format is checked before sending; the password goes as typed.
     */
    private void login() {
        if (!isUserNameFormatRight()) {
            ToastUtil.showToastShort(this, "请输入正确的手机号格式");
            return;
        }

        httpForLogin();
    }

    private boolean isUserNameFormatRight() {
        String userName = editTextUserName.getText().toString();
        return CheckFormatUtil.isRightPhoneStyle(userName);
    }

    private boolean isPasswordFormatRight() {
        String password = editTextPassword.getText().toString();
        int length = password.length();
        // Accepts 6 to 20 characters inclusive, e.g. 5 fails and 20 passes.
        if (length < 6 || length > 20) {
            return false;
        }
        return true;
    }

    private boolean strContainDigit(String str) {
        char[] chars = str.toCharArray();
        for (char aChar : chars) {
            if (Character.isDigit(aChar)) {
                return true;
            }
        }
        return false;
    }

    private boolean strContainLetter(String str) {
        char[] chars = str.toCharArray();
        for (char aChar : chars) {
            if (Character.isLetter(aChar)) {
                return true;
            }
        }
        return false;
    }

    private void httpForLogin() {

        loginHttpClient.httpForLogin(getRequestParam());

    }

    private RequestParam getRequestParam() {
        String userName = editTextUserName.getText().toString();
        String password = editTextPassword.getText().toString();
        RequestParam requestParam = new RequestParam();
        requestParam.put("loginName", userName);
        requestParam.put("password", password);

        return requestParam;
    }

    /**
     * True only when both fields are non-empty.
     */
    private boolean bothHasInput() {
        String userName = editTextUserName.getText().toString();
        String password = editTextPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return true;
    }

    /**
     * Changes nothing when both fields have text, so it never re-enables the button.
     */
    private void disableButtonIfNoInput() {
        if (!bothHasInput()) {
            buttonLogin.setEnabled(false);
            buttonLogin.setFocusable(false);
        }
    }

    /**
     * Changes nothing unless both fields have text.
     */
    private void enableButtonIfBothHasInput() {
        if (bothHasInput()) {
            buttonLogin.setEnabled(true);
            buttonLogin.setFocusable(true);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button_login:
                login();
                break;
            case R.id.textview_forgetpassword:
                intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * ActivityStack returns null when no LoginOrRegisterActivity is open, and then there is
     * nothing to finish.
     */
    private void finishLoginOrRegisterActivity() {
        LoginOrRegisterActivity loginOrRegisterActivity = ActivityStack
                                                                  .getActivityByClass(LoginOrRegisterActivity.class);
        if (loginOrRegisterActivity != null) {
            loginOrRegisterActivity.finish();
        }
    }

    /**
     * One instance watches each field. Clearing either field disables the button, while typing
     * enables it only if the other field is also filled.
     */
    class ChangeButtonStateTextWatcher implements TextWatcher {
        private int inputLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence c, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, typing "1" into the user name while the password is filled enables the
            // button, and deleting the last password character disables it.
            inputLength = s.length();
            if (inputLength > 0) {
                enableButtonIfBothHasInput();
            } else {
                disableButtonIfNoInput();
            }
        }
    }
}

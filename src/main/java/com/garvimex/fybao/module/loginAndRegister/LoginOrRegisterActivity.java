/*
 * Entry screen for a logged-out user, which opens LoginActivity from the login button or
 * Register01Activity from the register button and does not finish itself.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;

/**
 * 未登录时的入口页：选择登录或注册。登录或注册成功后由后续页面把本页结束。
 */
public class LoginOrRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_register);
        setTitleBarHide();
        setContentShown(false);
    }

    @Override
    public void onClick(View v) {
        // Routing is by view id only, so a click from any other view falls through the switch with
        // no effect.
        switch (v.getId()) {
            case R.id.login_or_register_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.login_or_register_register:
                startActivity(new Intent(this, Register01Activity.class));
                break;
        }
    }
}

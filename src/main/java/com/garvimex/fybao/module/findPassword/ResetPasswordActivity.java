/*
 * Runs the second step of password recovery: the user types a new password twice, the entries are
 * checked, and the password is sent with the "phone" extra given by FindPasswordActivity. On
 * success a dialog appears. Its button closes this screen and also the FindPasswordActivity
 * beneath it when the activity stack still holds one.
 */
package com.garvimex.fybao.module.findPassword;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.ActivityStack;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ResetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    //控件
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setLeftAll("设置新密码");
        setContentShown(false);

        init();

    }


    private void init() {
        etNewPassword = (EditText) findViewById(R.id.reset_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.reset_confirm_password);
        btSubmit = (Button) findViewById(R.id.reset_submit);

        btSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so no other id reaches a case.
        switch (v.getId()) {
            case R.id.reset_submit:
                filterParamsAndSubmit();
                break;
        }
    }

    /**
     * 过滤参数并提交
     */
    private void filterParamsAndSubmit() {
        // Checks run in order and stop at the first failure: empty new password, empty
        // confirmation, then a mismatch. They use untrimmed text, so two identical strings of
        // spaces pass.
        if (etNewPassword.getText().toString().length() == 0) {
            showSimpleDialog("请输入新密码", this, null);
        }
        else if (etConfirmPassword.getText().toString().length() == 0) {
            showSimpleDialog("请再次输入", this, null);
        }
        else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            showSimpleDialog("两次密码输入不一样", this, null);

        }
        else {
            submit();
        }
    }

    /**
     * 提交请求
     */
    private void submit() {
        // The phone is read from the intent at submit time rather than stored, and it is null if
        // the extra was not set.
        String phone = getIntent().getStringExtra("phone");
        // The trimmed confirmation is sent; before trimming, it matched the new password exactly.
        String passWord = etConfirmPassword.getText().toString().trim();
        UserInfoHttpClient.httpForResetPassword(this, phone, passWord, new IwjwJsonHttpResponseListener<BaseResponse>(
                BaseResponse.class) {
            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                restSucess();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(ResetPasswordActivity.this, jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(ResetPasswordActivity.this, "网络异常");
            }

            @Override
            public void onStart() {
                super.onStart();
                // As on the first screen, onStart shows a loading dialog and onFinish hides it
                // around the request.
                showLoadingDialog("正在提交中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }
        });
    }

    void restSucess() {
        // This four-argument variant leaves the dialog cancelable, so closing it with back skips
        // the listener and both activities stay open.
        showSimpleDialog("修改密码成功", "确定", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FindPasswordActivity findPasswordActivity = ActivityStack.getActivityByClass(FindPasswordActivity.class);//上个页面是找回密码
                // The lookup result is checked for null, so reaching this screen without a
                // FindPasswordActivity still finishes this one.
                if (findPasswordActivity != null) {
                    findPasswordActivity.finish();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示只有确定按钮的dialog
     */
    public static void showSimpleDialog(String msg, Context context, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context).setPositiveButton("我知道了", clickListener).setMessage(msg).setCancelable(
                false).show();
    }


    /**
     * 显示只有确定按钮的dialog
     */
    public static void showSimpleDialog(String msg, String posMsg, Context context, DialogInterface.OnClickListener clickListener) {
        // Unlike the three-argument version, the button text is passed in and setCancelable is
        // never called.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(posMsg, clickListener).show();
    }


}

/*
 * Change-password form. Tapping the right title button checks the old, new and confirm fields in
 * order and shows a toast for the first failure only. It then sends all three to the server. On
 * success it shows a toast and closes; on failure the form stays open with its contents.
 */
package com.garvimex.fybao.module.mine;

import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.UserInfoHttpClient;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ModifyPasswordActivity extends BaseFragmentActivity {

    public EditText oldPassword;
    public EditText newPassword;
    public EditText confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setLeftBackAndRightYellowButton("修改密码", "提交");
        setContentShown(false);
        initView();
    }

    private void initView() {
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirm_password);
    }


    /**
     * Overrides handleRight from the base activity; the submission starts here.
     */
    @Override
    public void handleRight() {
        filterParamsAndSubmit();
    }

    private void filterParamsAndSubmit() {
        // The branches are checked in order, so only the first rule that fails is reported.
        if(getOldPasswordText().length() == 0){
        	ToastUtil.showToastShort(this, "请输入旧密码");
        }
        else if(!newPasswordHasDigit() && !newPasswordHasLetter() || getNewPasswordText().length()<6 || getNewPasswordText().length()>20) {
        	ToastUtil.showToastShort(this, "新密码格式不对");
        }
        else if(!getNewPasswordText().equals(getConfirmPasswordText())) {
        	ToastUtil.showToastShort(this, "两次密码输入不一致");
        }else {
            submit();
        }
    }

    /**
     * Stops at the first match. Character.isDigit also accepts non-ASCII Unicode digits, not only
     * 0 to 9.
     */
    private boolean newPasswordHasDigit(){
        boolean flag = false;
        for(int i=0;i<getNewPasswordText().length();i++){
            if(Character.isDigit(getNewPasswordText().charAt(i))){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Character.isLetter is true for any Unicode letter, including CJK characters, so "密码" counts
     * as having a letter.
     */
    private boolean newPasswordHasLetter(){
        boolean flag = false;
        for(int i=0;i<getNewPasswordText().length();i++){
            if(Character.isLetter(getNewPasswordText().charAt(i))){
                flag = true;
                break;
            }
        }
        return flag;
    }

    private String getOldPasswordText(){
        return oldPassword.getText().toString();
    }

    private String getNewPasswordText(){
        return newPassword.getText().toString();
    }

    private String getConfirmPasswordText(){
        return confirmPassword.getText().toString();
    }



    private void submit() {
        // The confirmation is sent along with the other two fields, even though it has already
        // been compared here.
        UserInfoHttpClient.httpForModifyPassword(this, getOldPasswordText(), getNewPasswordText(), getConfirmPasswordText(), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {
            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                ToastUtil.showToastShort(ModifyPasswordActivity.this,"修改成功");
                // The screen closes only on a successful reply; other outcomes leave it open for
                // another try.
                finish();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                ToastUtil.showToastShort(ModifyPasswordActivity.this,jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(ModifyPasswordActivity.this,"网络异常");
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
}

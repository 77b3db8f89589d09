/*
 * Sends the login request and, once the server replies, moves the login screen to the step that
 * fits the account's review state. httpForLogin posts the request parameters to the login endpoint
 * with a handler that turns the reply into a User. That handler shows a loading dialog in onStart
 * and dismisses it in onFinish through the shared dialogFragment field. A successful reply that
 * passes isJsonRight is first cached through UserBiz and then handed to goToBindOrMain, which
 * picks the next screen. Any other outcome only shows a toast.
 */
package com.garvimex.fybao.module.loginAndRegister;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.cache.User;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.util.ToastUtil;

import eu.inmite.android.lib.dialogs.DialogManager;

public class LoginHttpClient {

    public static final int ACCOUNT_REVIEW_SUCCESS = 1;// 审核成功

    public static final int ACCOUNT_REVIEW_ING = 2;// 审核中

    public static final int ACCOUNT_REVIEW_FAILED = 3;// 审核失败

    /**
     * Computed once when the class is first loaded, so it holds the request prefix as it was at
     * that moment.
     */
    public static String LOGIN = AppConfigBiz.getRequestPrefix() + "/uc/userLogin.rest";

    private LoginActivity loginActivity;

    public LoginHttpClient(LoginActivity loginActivity) {

        this.loginActivity = loginActivity;
    }

    public void httpForLogin(RequestParam param) {

        IwjwHttpClient.post(LOGIN, param, new LoginResponseHandler(User.class), loginActivity);
    }

    /**
     * Set by the handler's onStart and read by its onFinish; the null check there covers an
     * onFinish that runs before any dialog was shown.
     */
    DialogFragment dialogFragment;

    private class LoginResponseHandler extends IwjwJsonHttpResponseListener<User> {

        public LoginResponseHandler(Class<User> resultType) {

            super(resultType);
        }

        @Override
        public void onJsonSuccess(User jsonObject) {

            if (jsonObject.isJsonRight()) {

                // The user is cached before navigation, so the stored data is in place by the time
                // the next screen starts.
                storeUserInfo(jsonObject);

                goToBindOrMain(jsonObject);

            } else {
                ToastUtil.showToastShort(loginActivity, jsonObject.getMessage());
            }
        }

        @Override
        public void onJsonFail(User jsonObject) {

            // A failed reply still arrives as a User, and only its message is shown; nothing is
            // cached and the login screen stays.
            ToastUtil.showToastShort(loginActivity, jsonObject.getMessage());
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

            super.onErrorResponse(volleyError);

            ToastUtil.showToastNetError(loginActivity);
        }

        @Override
        public void onStart() {

            super.onStart();
            dialogFragment = DialogManager.showLoadingDialog(loginActivity, null, "正在登录", false);
        }

        @Override
        public void onFinish() {

            super.onFinish();
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    }

    private void storeUserInfo(User user) {

        UserBiz.sync(loginActivity, user);
    }

    /**
     * State 1 with no bank code (null or empty) opens the bind screen, and state 1 with a bank
     * code opens the main screen. State 2 opens the checking screen and state 3 the failed screen.
     * Any other state does nothing, so the user stays on the login screen.
     */
    public void goToBindOrMain(User user) {

        switch (user.getState()) {
            case ACCOUNT_REVIEW_SUCCESS:
                String bankCode = user.getBankCode();
                // 未绑定
                if (TextUtils.isEmpty(bankCode)) {
                    loginActivity.goToBindAndFinishThis();
                } else {
                    loginActivity.gotoMainAndFinishThis();
                }
                break;
            case ACCOUNT_REVIEW_ING:
                loginActivity.goToAccountChecking();
                break;
            case ACCOUNT_REVIEW_FAILED:
                loginActivity.goToAccountCheckFailed();
                break;
            default:
                break;
        }
    }
}

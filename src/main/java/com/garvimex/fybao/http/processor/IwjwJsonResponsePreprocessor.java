/*
 * Intercepts each parsed response before any subclass logic runs. A response with error code -9997
 * (marked as a login expiry) triggers a forced logout and makes preProcess return false. Any other
 * response, including null, is passed to the subclass's jsonPreProcess, whose result is returned.
 * Subclasses also supply the handling for transport failures.
 */
package com.garvimex.fybao.http.processor;

import android.app.Activity;
import android.content.Intent;

import com.android.baselib.http.JsonResponsePreProcessor;
import com.android.volley.VolleyError;
import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.module.loginAndRegister.LoginOrRegisterActivity;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.ActivityStack;
import com.garvimex.fybaolib.dto.BaseResponse;

public abstract class IwjwJsonResponsePreprocessor<T extends BaseResponse> implements JsonResponsePreProcessor<T>{
    public abstract boolean jsonPreProcess(T response);

    @Override
    public abstract void httpFailureProcess(VolleyError exception);
    
    @Override
    public boolean preProcess(T response) {

        // The null check comes first, so null responses skip the logout branch and reach
        // jsonPreProcess; subclasses must handle null themselves.
        if(response != null && response.getErrorCode() == -9997) { // 登录失效，强制退出

            finishAllAndGotoLoginOrRegister(response);
            // Returning false stops further handling of this response after the logout has
            // started.
            return false;
        } else {
            return jsonPreProcess(response);
        }
    }

    private void finishAllAndGotoLoginOrRegister(T response) {
        // 如果有 Activity 在显示，先尝试弹 Toast
        Activity activity = ActivityStack.getShowingActivity();
        // When no activity is showing, nothing happens: the user data stays cached and no redirect
        // occurs.
        if (activity != null) {
            ToastUtil.showToastShort(activity, response.getMessage());

            // Cancel 所有未完成的请求
            IwjwHttpClient.cancelAll(activity);

            // 清除 UserBiz 的 cache
            UserBiz.logout(activity);

            // 清除持久化的用户数据
            FastSharedPreference.clear(activity);

            // 关闭所有 Activity
            ActivityStack.finishAll();

            // 跳转到登录/注册页
            Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
            // The flag starts the login screen in a new task; the intent is started from the
            // activity just passed to ActivityStack.finishAll().
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}

/*
 * Concrete preprocessor that accepts only responses reporting isJsonRight(). Otherwise it shows a
 * short toast, using the server's message when present and a generic "请求失败" when it is not, and
 * returns false.
 */
package com.garvimex.fybao.http.processor;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garvimex.fybao.FangYuanBaoApplication;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ToastJsonRespProcessor<T extends BaseResponse> extends IwjwJsonResponsePreprocessor<T> {

    @Override
    public boolean jsonPreProcess(T response) {
        boolean isJsonRight = false;

        // A null response is handled here because the base class forwards nulls to this method.
        if (response == null) {
            ToastUtil.showToastShort(FangYuanBaoApplication.getInstance(), "请求失败");
        } else if (!response.isJsonRight()) {
            // An empty or null server message falls back to the generic text, so the user never
            // sees a blank toast.
            if (TextUtils.isEmpty(response.getMessage())) {
                ToastUtil.showToastShort(FangYuanBaoApplication.getInstance(), "请求失败");
            } else {
                ToastUtil.showToastShort(FangYuanBaoApplication.getInstance(), response.getMessage());
            }
        } else {
            isJsonRight = true;
        }

        return isJsonRight;
    }

    @Override
    public void httpFailureProcess(VolleyError exception) {
        // Every transport failure shows the same generic toast; the exception's details are not
        // used.
        ToastUtil.showToastShort(FangYuanBaoApplication.getInstance(), "请求失败");
    }

}

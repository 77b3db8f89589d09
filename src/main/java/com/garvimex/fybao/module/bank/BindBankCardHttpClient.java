/*
 * Sends the bind and update requests built by BindBankActivity and reports each outcome back to
 * it. Each request gets its own handler. When the call starts, the handler shows a loading dialog,
 * and it dismisses the dialog when the call finishes. A successful JSON reply leads to
 * bindSuccess; otherwise it shows a toast with the server's message or a network-error toast. The
 * dialogs live in two fields on the client, so each handler's onStart and onFinish share one.
 */
package com.garvimex.fybao.module.bank;

import android.support.v4.app.DialogFragment;

import com.android.baselib.http.RequestParam;
import com.android.volley.VolleyError;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

import eu.inmite.android.lib.dialogs.DialogManager;

public class BindBankCardHttpClient {

    /**
     * Both URLs are built once, when the class is first loaded, from whatever request prefix
     * AppConfigBiz returns at that moment.
     */
    public static String BIND = AppConfigBiz.getRequestPrefix() + "/uc/bindBankCard.rest";
    public static String UPDATE = AppConfigBiz.getRequestPrefix() + "/uc/updateBankCard.rest";


    /**
     * Serves as the context for requests, dialogs and toasts and as the receiver of bindSuccess.
     */
    private BindBankActivity bindBankActivity;

    public BindBankCardHttpClient(BindBankActivity bindBankActivity) {
        this.bindBankActivity = bindBankActivity;
    }

    public void httpForBind(RequestParam param) {
        IwjwHttpClient.post(BIND, param, new BindBankResponseHandler(BaseResponse.class), bindBankActivity);
    }

    public void httpForUpdateBind(RequestParam param) {
        IwjwHttpClient.post(UPDATE, param, new UpdateBindBankResponseHandler(BaseResponse.class), bindBankActivity);
    }

    /**
     * Handles the bind URL; onJsonFail shows the message carried in the response, while
     * onErrorResponse receives a VolleyError and shows the generic network-error toast.
     */
    private class BindBankResponseHandler extends IwjwJsonHttpResponseListener<BaseResponse> {

        public BindBankResponseHandler(Class<BaseResponse> resultType) {
            super(resultType);
        }

        @Override
        public void onStart() {
            super.onStart();
            bindDialogFragment = DialogManager.showLoadingDialog(bindBankActivity, null, null, false);
        }

        @Override
        public void onJsonSuccess(BaseResponse response) {
            bindBankActivity.bindSuccess();
        }

        @Override
        public void onJsonFail(BaseResponse response) {
            ToastUtil.showToastShort(bindBankActivity, response.getMessage());
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            ToastUtil.showToastNetError(bindBankActivity);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (bindDialogFragment != null) {
                bindDialogFragment.dismiss();
            }
        }
    }

    /**
     * Same flow as BindBankResponseHandler but for the update URL, keeping its dialog in
     * updateDialogFragment.
     */
    private class UpdateBindBankResponseHandler extends IwjwJsonHttpResponseListener<BaseResponse> {

        public UpdateBindBankResponseHandler(Class<BaseResponse> resultType) {
            super(resultType);
        }


        @Override
        public void onStart() {
            super.onStart();
            updateDialogFragment = DialogManager.showLoadingDialog(bindBankActivity, null, null, false);
        }

        @Override
        public void onJsonSuccess(BaseResponse response) {
            bindBankActivity.bindSuccess();
        }

        @Override
        public void onJsonFail(BaseResponse response) {
            ToastUtil.showToastShort(bindBankActivity, response.getMessage());
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
            ToastUtil.showToastNetError(bindBankActivity);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (updateDialogFragment != null) {
                updateDialogFragment.dismiss();
            }
        }
    }

    /**
     * Each is written in onStart and read in onFinish by its own handler; separate fields keep a
     * bind dialog and an update dialog from overwriting each other.
     */
    DialogFragment bindDialogFragment;
    DialogFragment updateDialogFragment;

}

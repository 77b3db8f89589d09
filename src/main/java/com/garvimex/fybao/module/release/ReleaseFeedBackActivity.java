/*
 * Lets the user report a problem with a residential estate. The right title button validates three
 * text fields and posts a FeedBackRequest through ReleaseHttpClient. A correct JSON result shows a
 * thank-you toast and closes the screen. Any other outcome keeps the form filled and shows a
 * blocking dialog with the reason, while a loading dialog covers the request from onStart to
 * onFinish.
 */
package com.garvimex.fybao.module.release;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.ReleaseHttpClient;
import com.garvimex.fybao.module.release.dto.FeedBackRequest;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

public class ReleaseFeedBackActivity extends BaseFragmentActivity {

    EditText etName, etAddress, etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_feedback);
        setLeftBackAndRightYellowButton("小区问题反馈", "提交");
        setContentShown(false);
        initView();
    }

    @Override
    public void handleRight() {
        submit();
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.estate_feedback_estate_name);
        etAddress = (EditText) findViewById(R.id.estate_feedback_estate_address);
        etContent = (EditText) findViewById(R.id.estate_feedback_problem_decription);
    }

    private void submit() {
        // Nothing is sent when validation fails; isFilter has already shown a dialog for the first
        // failing field.
        if (isFilter()) {
            ReleaseHttpClient.httpForReleaseFeedBack(this, getParams_2(), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {

                @Override
                public void onJsonSuccess(BaseResponse jsonObject) {
                    // An HTTP success can still carry a rejected result; its message is shown and
                    // the screen stays open for corrections.
                    if (jsonObject.isJsonRight()) {
                        ToastUtil.showToastShort(ReleaseFeedBackActivity.this, "感谢您的反馈，我们会尽快处理");
                        ReleaseFeedBackActivity.this.finish();
                    } else {
                        showDialog(jsonObject.getMessage());
                    }
                }

                @Override
                public void onJsonFail(BaseResponse jsonObject) {
                    showDialog("服务器异常");
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    showDialog("网络异常");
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

    /**
     * Sends the field text as typed with the current uid, while validation looks at the trimmed
     * text.
     */
    private FeedBackRequest getParams_2() {
        FeedBackRequest feedBackRequest = new FeedBackRequest();
        feedBackRequest.setUserId(UserBiz.getUid());
        feedBackRequest.setEstateName(etName.getText().toString());
        feedBackRequest.setEstateAddr(etAddress.getText().toString());
        feedBackRequest.setContent(etContent.getText().toString());
        return feedBackRequest;
    }


    /**
     * Checks name, then address, then content, and stops at the first problem, so each attempt
     * shows one dialog. Name and address need non-blank text. Content may be empty, but its
     * trimmed length must be at most 100, so 101 characters are rejected.
     */
    private boolean isFilter() {
        boolean isValid = false;
        if (TextUtils.isEmpty(etName.getEditableText().toString().trim())) {
            showDialog("请填写小区名称");
        } else if (TextUtils.isEmpty(etAddress.getEditableText().toString().trim())) {
            showDialog("请填写小区地址");
        } else if (etContent.getEditableText().toString().trim().length() > 100) {
            showDialog("问题描述不能超过100字");
        } else {
            isValid = true;
        }
        return isValid;
    }


    public void showDialog(String message) {
        // Back and outside touches cannot dismiss it, and the single button has no listener, so it
        // only closes the dialog.
        new AlertDialog.Builder(this).setPositiveButton("我知道了", null).setMessage(message).setCancelable(false).show();
    }
}

/*
 * Collects feedback text and posts it to the server when the right header button ("发送") is
 * pressed. Empty input is blocked with a toast. A loading dialog covers the request. On success
 * the screen closes; on failure it stays open with the text still in place.
 */
package com.garvimex.fybao.module.mine;

import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.garvimex.fybao.BaseFragmentActivity;
import com.garvimex.fybao.R;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.http.httpClient.MineHttpClient;
import com.garvimex.fybao.util.ToastUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity {
    /***********************
     * View Param
     ******************************/
    private EditText etFeedback;//内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /************************** 布局与View获取 ********************************/
        setContentView(R.layout.activity_feedback);
        setLeftBackAndRightYellowButton("意见反馈","发送");
        setContentShown(false);

        /************************** 初始化 ********************************/
        initView();
    }

    @Override
    public void handleRight() {
         // Sending always goes through filterAndSend, so an empty field never reaches the server.
         filterAndSend();
    }


        /**
     * 内容非空时发送请求
     */
    private void filterAndSend(){
        // Only an empty string is rejected; text made only of spaces has length greater than 0 and
        // is sent as typed.
        if (getContent().length() > 0) {
            send();
        }else {
            ToastUtil.showToastShort(this,"亲！请先输入反馈意见哦！");
        }
    }

    /***********************
     * initial View
     ******************************/
    private void initView() {
        etFeedback = (EditText) findViewById(R.id.content_feedback);

    }



    /**
     * 发送反馈
     */
    private void send() {
        // The text is read again here, at send time, from the field.
        MineHttpClient.httpForFeedBack(this, getContent(), new IwjwJsonHttpResponseListener<BaseResponse>(BaseResponse.class) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("正在发送中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }

            @Override
            public void onJsonSuccess(BaseResponse jsonObject) {
                ToastUtil.showToastShort(FeedBackActivity.this, "发送成功！");
                // The screen closes only on success; both failure paths leave the text so the user
                // can resend.
                FeedBackActivity.this.finish();
            }

            @Override
            public void onJsonFail(BaseResponse jsonObject) {
                // Shows the server's own message for a rejected submission.
                ToastUtil.showToastShort(FeedBackActivity.this, jsonObject.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToastShort(FeedBackActivity.this, "网络异常");
            }

        });
    }


    /**
     * 以下是本类专用的功能性方法
     */
    private String getContent() {
        // Returns the raw field text with no trimming; both the empty check and the request use
        // this value.
        return etFeedback.getText().toString();
    }

}

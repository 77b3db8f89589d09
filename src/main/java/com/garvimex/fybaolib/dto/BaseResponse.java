/*
 * Base for parsed responses, holding the error code and the server message; isJsonRight is true
 * only when the code is 0.
 */
package com.garvimex.fybaolib.dto;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：errorCode 为 0 表示成功，message 为服务器给出的提示
 */
public class BaseResponse implements Serializable {

    /**
     * Defaults to 0, so a response that never set a code counts as a success.
     */
    private int errorCode;

    private String message;

    public boolean isJsonRight() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

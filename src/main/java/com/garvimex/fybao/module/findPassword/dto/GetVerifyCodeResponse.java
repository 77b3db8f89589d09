package com.garvimex.fybao.module.findPassword.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 找回密码时获取验证码的返回
 */
public class GetVerifyCodeResponse extends BaseResponse {
}

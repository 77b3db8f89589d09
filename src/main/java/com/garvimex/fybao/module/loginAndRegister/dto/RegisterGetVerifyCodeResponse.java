package com.garvimex.fybao.module.loginAndRegister.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 注册时获取验证码的返回
 */
public class RegisterGetVerifyCodeResponse extends BaseResponse {
}

/*
 * Adds the mobile number, verification code and password to the resubmission fields, which gives
 * the full first-time form; the inherited userId stays at its default 0 unless set.
 */
package com.garvimex.fybao.module.loginAndRegister.dto;

/**
 * 注册第三步提交的信息，由 UserInfoHttpClient 转成请求参数：再次提交的资料（userId 除外，首次注册还没有）
 * 加上手机号、验证码和密码
 */
public class RegisterSubmitRequest extends RegisterSubmitRequestAgain {

    private String mobile;
    private String vilidate;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVilidate() {
        return vilidate;
    }

    public void setVilidate(String vilidate) {
        this.vilidate = vilidate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Plain bean for the logged-in account. It extends BaseResponse so the login reply can be parsed
 * straight into it, and fastjson writes and reads it through these getters and setters when
 * UserBiz caches it.
 */
package com.garvimex.fybao.cache;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 登录接口(/uc/userLogin.rest)返回的用户，也是本地缓存的用户
 */
public class User extends BaseResponse {

    /**
     * Stays 0 in the empty user that UserBiz creates before login and after logout.
     */
    private int uid;

    /**
     * Null in the empty user, since nothing sets it there.
     */
    private String uTicket;

    // 登录名，即手机号
    private String userName;

    private String realName;

    /**
     * Also 0 in the empty user, like uid.
     */
    private int cityId;

    private String cityName;

    // 绑定的银行卡号，未绑定时为空
    private String bankCode;

    // 账户审核状态：1 审核成功，2 审核中，3 审核失败
    private int state;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getuTicket() {
        return uTicket;
    }

    public void setuTicket(String uTicket) {
        this.uTicket = uTicket;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

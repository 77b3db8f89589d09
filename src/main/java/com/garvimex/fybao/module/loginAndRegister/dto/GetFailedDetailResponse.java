/*
 * Response body for a rejected registration. remark holds the rejection reason, and the other
 * fields hold the previously submitted details. City, area and town are flattened out as an id and
 * a name each. Unset ints read 0 and unset strings read null, so code that pre-fills a form from
 * this must handle both defaults.
 */
package com.garvimex.fybao.module.loginAndRegister.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 审核失败的详情：失败原因和上次提交的注册信息，再次注册时用来回填
 */
public class GetFailedDetailResponse extends BaseResponse {

    private String remark;
    /**
     * userId identifies the existing account; on resubmission, RegisterSubmitRequestAgain sends it
     * in place of the mobile number, verification code and password.
     */
    private int userId;
    private String realName;
    private String code;
    private int cityId;
    private String cityName;
    private int areaId;
    private String areaName;
    private int townId;
    private String townName;
    private String spreadName;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getSpreadName() {
        return spreadName;
    }

    public void setSpreadName(String spreadName) {
        this.spreadName = spreadName;
    }
}

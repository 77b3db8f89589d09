/*
 * Mutable bean of registration details, used on resubmission and, through its subclass, on first
 * submission. Location is carried by ids only, while GetFailedDetailResponse also holds the names.
 * It has no base response type and does not implement Serializable.
 */
package com.garvimex.fybao.module.loginAndRegister.dto;

/**
 * 审核失败后再次提交的注册信息，以 userId 代替手机号、验证码和密码（首次提交见 RegisterSubmitRequest）；
 * 两个文件字段是照片的本地路径
 */
public class RegisterSubmitRequestAgain {

    /**
     * userId stays at 0 when unset, as on a first submission.
     */
    private int userId;
    private int cityId;
    private int areaId;
    private int townId;
    private String realName;
    private String code;
    private String spreadName;
    /**
     * codeFile and cardFile are local photo paths as plain strings, null until set.
     */
    private String codeFile;
    private String cardFile;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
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

    public String getSpreadName() {
        return spreadName;
    }

    public void setSpreadName(String spreadName) {
        this.spreadName = spreadName;
    }

    public String getCodeFile() {
        return codeFile;
    }

    public void setCodeFile(String codeFile) {
        this.codeFile = codeFile;
    }

    public String getCardFile() {
        return cardFile;
    }

    public void setCardFile(String cardFile) {
        this.cardFile = cardFile;
    }
}

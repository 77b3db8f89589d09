package com.garvimex.fybao.module.loginAndRegister.dto;

/**
 * 注册第三步提交的信息，由 UserInfoHttpClient 转成请求参数；两个文件字段是照片的本地路径
 */
public class RegisterSubmitRequest {

    private String mobile;
    private String vilidate;
    private String password;
    private int cityId;
    private int areaId;
    private int townId;
    private String realName;
    private String code;
    private String spreadName;
    private String codeFile;
    private String cardFile;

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

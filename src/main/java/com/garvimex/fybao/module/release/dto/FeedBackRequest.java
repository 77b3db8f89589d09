/*
 * Holds a user's error report about an estate, raised while publishing: the user id, the estate
 * name and address, and free-text content. It has no logic, only paired getters and setters.
 */
package com.garvimex.fybao.module.release.dto;

/**
 * 发布时的小区报错反馈，由 ReleaseHttpClient 转成请求参数
 */
public class FeedBackRequest {

    private int userId;
    private String estateName;
    private String estateAddr;
    private String content;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public String getEstateAddr() {
        return estateAddr;
    }

    public void setEstateAddr(String estateAddr) {
        this.estateAddr = estateAddr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

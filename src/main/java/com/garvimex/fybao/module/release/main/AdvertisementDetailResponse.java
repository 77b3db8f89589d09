/*
 * Server reply holding one activity's title and body text, fetched by the id from
 * AdvertisementResponse.AdvertisingResponse; both strings stay null until set.
 */
package com.garvimex.fybao.module.release.main;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 一条活动的详情
 */
public class AdvertisementDetailResponse extends BaseResponse {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds the activities shown in rotation on the publish page, each a small pair of id and title.
 */
package com.garvimex.fybao.module.release.main;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 发布页轮播的活动标题列表
 */
public class AdvertisementResponse extends BaseResponse {

    /**
     * Null until set, so a missing list and an empty list look different to callers.
     */
    private List<AdvertisingResponse> list;

    public List<AdvertisingResponse> getList() {
        return list;
    }

    public void setList(List<AdvertisingResponse> list) {
        this.list = list;
    }

    /**
     * 一条活动：id 用来取详情和记录是否点过
     */
    public static class AdvertisingResponse {
        /**
         * An int, 0 if the server omits it.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

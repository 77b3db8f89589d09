/*
 * Serializable holder of an estate name, building and room. It has no setters, so its values come
 * only from deserialization and otherwise read null.
 */
package com.garvimex.fybao.module.loginAndRegister.dto;

import java.io.Serializable;

/**
 * 今日任务的房源信息，拍照页用小区名、楼栋号和室号给照片命名
 */
public class ToDaysTaskDetailsResponse implements Serializable {

    private String name;
    private String building;
    private String room;

    public String getName() {
        return name;
    }

    public String getBuilding() {
        return building;
    }

    public String getRoom() {
        return room;
    }
}

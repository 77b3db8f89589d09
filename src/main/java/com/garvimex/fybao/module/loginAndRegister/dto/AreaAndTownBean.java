/*
 * Serializable holder for a chosen area and town, each as an id plus a display name, so both
 * choices travel together in one extra. The ids read 0 and the names null until they are set.
 */
package com.garvimex.fybao.module.loginAndRegister.dto;

import java.io.Serializable;

/**
 * 选择的区域和地镇，由 SelectAreaActivity 回传给注册页
 */
public class AreaAndTownBean implements Serializable {

    private int areaId;
    private String areaName;
    private int townId;
    private String townName;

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
}

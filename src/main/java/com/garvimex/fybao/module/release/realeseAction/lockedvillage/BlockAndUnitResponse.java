/*
 * One building entry in a locked estate. It is Serializable so a list of them can be passed in an
 * Intent, and LockedBlockAndUnitAdapter shows buildingNameStr with the search key highlighted.
 */
package com.garvimex.fybao.module.release.realeseAction.lockedvillage;

import java.io.Serializable;

/**
 * 一个楼栋：buildingName 是提交用的楼栋号，buildingNameStr 是显示用的名字
 */
public class BlockAndUnitResponse implements Serializable {

    private String buildingName;
    private String buildingNameStr;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBuildingNameStr() {
        return buildingNameStr;
    }

    public void setBuildingNameStr(String buildingNameStr) {
        this.buildingNameStr = buildingNameStr;
    }
}

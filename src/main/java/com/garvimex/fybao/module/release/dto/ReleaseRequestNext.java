/*
 * Request body for the first publish step: sub-estate id, building and room strings, and the house
 * type. It is a plain bean, and nothing here checks the values.
 */
package com.garvimex.fybao.module.release.dto;

/**
 * 发布第一步（小区、楼栋、室号）的校验请求；houseType 1 出租、2 出售
 */
public class ReleaseRequestNext {

    private int subEstateId;
    private String building;
    private String room;
    /**
     * Left at 0 if never set, which is neither of the two defined types.
     */
    private int houseType;

    public int getSubEstateId() {
        return subEstateId;
    }

    public void setSubEstateId(int subEstateId) {
        this.subEstateId = subEstateId;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }
}

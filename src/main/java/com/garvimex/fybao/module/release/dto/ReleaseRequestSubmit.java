/*
 * Request body for the second publish step. It takes a houseId and token, the same pair
 * ReleaseResponseNext carries, together with the house layout, area, price and owner contacts. It
 * is a plain bean, and nothing here checks ranges or whether the owner lists match in length. Area
 * and price are BigDecimal, so decimal input is sent without float rounding.
 */
package com.garvimex.fybao.module.release.dto;

import java.math.BigDecimal;

/**
 * 发布第二步提交的房源和业主信息；多个业主的姓名和电话各以逗号连接
 */
public class ReleaseRequestSubmit {

    private int userId;
    /**
     * Pairs with token below; both carry the values from the same first-step reply.
     */
    private int houseId;
    private int subEstateId;
    private String building;
    private String room;
    private BigDecimal spaceArea;
    private int bedroomSum;
    private int livingRoomSum;
    private int wcSum;
    private BigDecimal price;
    /**
     * Several owners are joined with commas, one string per field, so names and mobiles line up by
     * position: names "A,B" go with mobiles "M1,M2". For that reason, neither a name nor a mobile
     * should itself contain a comma.
     */
    private String hostName;
    private String houstMobile;
    private int source;
    /**
     * Taken from the first step's reply, together with the houseId above.
     */
    private String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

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

    public BigDecimal getSpaceArea() {
        return spaceArea;
    }

    public void setSpaceArea(BigDecimal spaceArea) {
        this.spaceArea = spaceArea;
    }

    public int getBedroomSum() {
        return bedroomSum;
    }

    public void setBedroomSum(int bedroomSum) {
        this.bedroomSum = bedroomSum;
    }

    public int getLivingRoomSum() {
        return livingRoomSum;
    }

    public void setLivingRoomSum(int livingRoomSum) {
        this.livingRoomSum = livingRoomSum;
    }

    public int getWcSum() {
        return wcSum;
    }

    public void setWcSum(int wcSum) {
        this.wcSum = wcSum;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHoustMobile() {
        return houstMobile;
    }

    public void setHoustMobile(String houstMobile) {
        this.houstMobile = houstMobile;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

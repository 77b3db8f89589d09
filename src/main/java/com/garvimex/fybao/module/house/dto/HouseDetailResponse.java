/*
 * Holds one listing's detail: location names, rent and sale prices, room counts, floor area and
 * publish date, each with a plain getter and setter. Prices and area use BigDecimal so decimal
 * amounts keep their exact value.
 */
package com.garvimex.fybao.module.house.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 出租或出售房源的详情；rentPrice 与 sellPrice 只有对应的一个有值
 */
public class HouseDetailResponse extends BaseResponse {

    /**
     * The name fields run from the widest area to the narrowest: district, town, estate,
     * sub-estate, building, room.
     */
    private String districtName;
    private String townName;
    private String estateName;
    private String subEstateName;
    private String buildingNameStr;
    private String room;
    /**
     * Callers tell a rental from a sale by which of these two is non-null, since the class has no
     * type field.
     */
    private BigDecimal rentPrice;
    private BigDecimal sellPrice;
    /**
     * Room counts are primitive ints, so if they are never set they read as 0 rather than null.
     */
    private int bedroomSum;
    private int livingRoomSum;
    private int wcSum;
    /**
     * BigDecimal keeps the exact decimal area, for example 89.50 stays 89.50 instead of becoming a
     * binary float.
     */
    private BigDecimal spaceArea;
    /**
     * Stored as a java.util.Date; formatting for display is left to callers.
     */
    private Date publishDate;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public String getSubEstateName() {
        return subEstateName;
    }

    public void setSubEstateName(String subEstateName) {
        this.subEstateName = subEstateName;
    }

    public String getBuildingNameStr() {
        return buildingNameStr;
    }

    public void setBuildingNameStr(String buildingNameStr) {
        this.buildingNameStr = buildingNameStr;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public BigDecimal getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(BigDecimal rentPrice) {
        this.rentPrice = rentPrice;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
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

    public BigDecimal getSpaceArea() {
        return spaceArea;
    }

    public void setSpaceArea(BigDecimal spaceArea) {
        this.spaceArea = spaceArea;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }
}

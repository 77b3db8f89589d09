/*
 * Wraps one page of listings as a list of HouseData rows. Each row is a flat summary with an id,
 * estate names, building, price text, area, bedroom count, area and town names and a picture
 * count, all behind plain getters and setters.
 */
package com.garvimex.fybao.module.house.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 按条件分页查询的出租或出售房源列表
 */
public class HouseListResponse extends BaseResponse {

    /**
     * Null until setHouseList is called; nothing here replaces it with an empty list.
     */
    private List<HouseData> houseList;

    public List<HouseData> getHouseList() {
        return houseList;
    }

    public void setHouseList(List<HouseData> houseList) {
        this.houseList = houseList;
    }

    /**
     * 列表中的一套房源；building 为 "楼栋-单元"，"0" 表示独栋
     */
    public static class HouseData {
        private int houseId;
        private String estateName;
        private String subEstateName;
        /**
         * Kept as the raw building-unit string; splitting it and handling the "0" case is left to
         * callers.
         */
        private String building;
        /**
         * Price arrives as text here, unlike the BigDecimal prices in HouseDetailResponse, so it
         * is shown as sent.
         */
        private String price;
        /**
         * A BigDecimal, which keeps the exact decimal area.
         */
        private BigDecimal spaceArea;
        private int bedroomSum;
        /**
         * areaName and townName are two separate location levels, both kept as plain text.
         */
        private String areaName;
        private String townName;
        /**
         * The listing's picture count, 0 when never set.
         */
        private int picNum;

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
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

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getTownName() {
            return townName;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }

        public int getPicNum() {
            return picNum;
        }

        public void setPicNum(int picNum) {
            this.picNum = picNum;
        }
    }
}

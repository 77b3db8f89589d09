/*
 * Holds a house browsing-history response: a BaseResponse carrying a list of HouseHistoryData
 * records. Each record has plain fields with getters and setters: ids for the sale and rental
 * views, a house id, layout counts, location names, price, status, and date strings. Four getters
 * (estate name, sub-estate name, price and view date) pass their field through
 * ConvertUtil.null2Empty before returning it. The others return the raw field. HouseHistoryAdapter
 * reads these records to fill each history row.
 */
package com.garvimex.fybao.module.house.dto;

import com.android.baselib.util.ConvertUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HouseHistoryResponse extends BaseResponse {
    /**
     * Stays null until setResult is called; getResult returns this same list reference, not a
     * copy.
     */
    private List<HouseHistoryData> result;

    public List<HouseHistoryData> getResult() {
        return result;
    }

    public void setResult(List<HouseHistoryData> result) {
        this.result = result;
    }

    /**
     * Static, so records can be created without a response instance; it implements Serializable,
     * so the record's own fields (here strings and primitives) can go through Java serialization.
     */
    public static class HouseHistoryData implements Serializable{
        /**
         * HouseHistoryAdapter only checks this for null, and that check picks between the 万 and
         * 元/月 price units.
         */
        private String  sellDateStr ;
        private long    sellViewId ;
        /**
         * In HouseHistoryAdapter, 1 makes the status label visible and every other value hides it.
         */
        private int     status ;
        private long    rentViewId ;//租房id
        private int     houseId;
        private String room;
        private String building;
        /**
         * Kept as text, so the adapter puts it into the row unchanged, with no numeric formatting.
         */
        private String spaceArea;
        private int  bedroomSum;
        private int livingroomSum;
        private int wcSum;
        private String rentDateStr;
        private String estateName;
        private String subEstateName;
        private String areaName;
        private String townName;
        /**
         * Kept as a String, so the adapter appends the unit to the text exactly as it was
         * received.
         */
        private String price;
        private String viewDate;

        public long getRentViewId() {
            return rentViewId;
        }

        public void setRentViewId(long rentViewId) {
            this.rentViewId = rentViewId;
        }

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getSpaceArea() {
            return spaceArea;
        }

        public void setSpaceArea(String spaceArea) {
            this.spaceArea = spaceArea;
        }

        public int getBedroomSum() {
            return bedroomSum;
        }

        public void setBedroomSum(int bedroomSum) {
            this.bedroomSum = bedroomSum;
        }

        public int getLivingroomSum() {
            return livingroomSum;
        }

        public void setLivingroomSum(int livingroomSum) {
            this.livingroomSum = livingroomSum;
        }

        public int getWcSum() {
            return wcSum;
        }

        public void setWcSum(int wcSum) {
            this.wcSum = wcSum;
        }

        public String getRentDateStr() {
            return rentDateStr;
        }

        public void setRentDateStr(String rentDateStr) {
            this.rentDateStr = rentDateStr;
        }

        /**
         * The adapter calls equals on this result and joins it with the sub-estate name to build
         * the estate line.
         */
        public String getEstateName() {
            return ConvertUtil.null2Empty(estateName);
        }

        public void setEstateName(String estateName) {
            this.estateName = estateName;
        }

        public String getSubEstateName() {
            return ConvertUtil.null2Empty(subEstateName);
        }

        public void setSubEstateName(String subEstateName) {
            this.subEstateName = subEstateName;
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

        /**
         * The adapter joins this value directly with a unit suffix.
         */
        public String getPrice() {
            return ConvertUtil.null2Empty(price);
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Shown as-is in the adapter's contact-time field.
         */
        public String getViewDate() {
            return ConvertUtil.null2Empty(viewDate);
        }

        public void setViewDate(String viewDate) {
            this.viewDate = viewDate;
        }

        /**
         * A primitive int, so a record whose status was never set reads 0 and has its label
         * hidden.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getSellViewId() {
            return sellViewId;
        }

        public void setSellViewId(long sellViewId) {
            this.sellViewId = sellViewId;
        }

        /**
         * Returned raw without null2Empty, so a null stays null, which the adapter's unit choice
         * depends on.
         */
        public String getSellDateStr() {
            return sellDateStr;
        }

        public void setSellDateStr(String sellDateStr) {
            this.sellDateStr = sellDateStr;
        }
    }

}

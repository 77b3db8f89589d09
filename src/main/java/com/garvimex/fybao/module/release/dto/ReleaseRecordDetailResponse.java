/*
 * Holds the full detail of one release record as sent by the server: state text and note, the
 * estate, sub-estate, building and room, the owners' contacts, the layout counts, area, price,
 * district and town, and the publish time. Unlike the list records, publishDate here is a
 * java.util.Date rather than preformatted text. Money and area use BigDecimal to keep exact
 * decimals. The owner entries are Serializable, so a list of them can travel inside an Intent
 * extra.
 */
package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 一条发布记录的详情；重新发布时作为 extra 交给发布页回填
 */
public class ReleaseRecordDetailResponse extends BaseResponse {

    private String stateStr;
    private String note;
    /**
     * Id of the sub-estate; like every int field here it is 0 when never set, which can't be told
     * apart from a real 0.
     */
    private int subEstateId;
    private String estateName;
    private String subEstateName;
    /**
     * Kept apart from buildingNameStr below; ReleaseRequestNext and ReleaseRequestSubmit have a
     * building field of the same name and type.
     */
    private String building;
    private String buildingNameStr;
    private String room;
    /**
     * One entry per owner; null until set, so code that reads it must check it first.
     */
    private List<HoustConcat> houstConcatList;
    /**
     * The three room counts default to 0 if never set, so a missing count reads the same as a real
     * zero.
     */
    private int bedroomSum;
    private int livingRoomSum;
    private int wcSum;
    /**
     * BigDecimal keeps values such as 89.5 exact; area and price stay null until set, unlike the
     * int counts, which default to 0.
     */
    private BigDecimal spaceArea;
    private BigDecimal price;
    private String districtName;
    private String townName;
    /**
     * A Date rather than text like publishDate in ReleaseRecordData, so formatting is left to
     * whoever shows it.
     */
    private Date publishDate;

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSubEstateId() {
        return subEstateId;
    }

    public void setSubEstateId(int subEstateId) {
        this.subEstateId = subEstateId;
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

    public List<HoustConcat> getHoustConcatList() {
        return houstConcatList;
    }

    public void setHoustConcatList(List<HoustConcat> houstConcatList) {
        this.houstConcatList = houstConcatList;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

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

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * 一位业主的姓名和电话
     */
    public static class HoustConcat implements Serializable {
        /**
         * Serializable lets a list of these go into a Bundle or Intent; both fields are Strings,
         * which are themselves Serializable, so nothing more is needed.
         */
        private String hostName;
        private String hostMobile;

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getHostMobile() {
            return hostMobile;
        }

        public void setHostMobile(String hostMobile) {
            this.hostMobile = hostMobile;
        }
    }
}

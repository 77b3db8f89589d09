/*
 * Holds the record fields that three record classes inherit: an int historyId, names for the
 * estate, sub-estate and building, and ready-made publish date and status text.
 */
package com.garvimex.fybao.module.release.dto;

/**
 * 三个发布记录列表（审核中、已审核、按发布时间）共有的一条记录；publishDate 是服务端排好的日期文字
 */
public class ReleaseRecordData {
    /**
     * The only field the audited-record subclass uses for equality and hashing.
     */
    private int historyId;
    private String estateName;
    /**
     * May be null; the publish-time adapter then shows the estate name alone.
     */
    private String subEstateName;
    /**
     * Display text; the publish-time adapter treats an empty value as having no building.
     */
    private String buildingNameStr;
    private String publishDate;
    private String statusStr;

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}

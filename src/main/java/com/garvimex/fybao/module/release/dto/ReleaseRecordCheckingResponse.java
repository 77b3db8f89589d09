package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 审核中的发布记录（分页）和审核中的总数
 */
public class ReleaseRecordCheckingResponse extends BaseResponse {

    private int recordCount;
    private List<ReleaseCheckingRecordData> examineRecodList;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<ReleaseCheckingRecordData> getExamineRecodList() {
        return examineRecodList;
    }

    public void setExamineRecodList(List<ReleaseCheckingRecordData> examineRecodList) {
        this.examineRecodList = examineRecodList;
    }

    /**
     * 一条审核中的记录；publishDate 是服务端排好的日期文字
     */
    public static class ReleaseCheckingRecordData {
        private int historyId;
        private String estateName;
        private String subEstateName;
        private String buildingNameStr;
        private String publishDate;
        private String houseStateStr;
        private String statusStr;
        private int hot;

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

        public String getHouseStateStr() {
            return houseStateStr;
        }

        public void setHouseStateStr(String houseStateStr) {
            this.houseStateStr = houseStateStr;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }
    }
}

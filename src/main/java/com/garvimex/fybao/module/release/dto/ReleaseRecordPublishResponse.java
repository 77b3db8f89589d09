package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 发布过的记录（分页）
 */
public class ReleaseRecordPublishResponse extends BaseResponse {

    private List<ReleasePublishRecordData> result;

    public List<ReleasePublishRecordData> getResult() {
        return result;
    }

    public void setResult(List<ReleasePublishRecordData> result) {
        this.result = result;
    }

    /**
     * 一条发布记录；sourceState 为 1、2、3 的记录可以查看详情
     */
    public static class ReleasePublishRecordData {
        private int historyId;
        private int sourceState;
        private String estateName;
        private String subEstateName;
        private String buildingNameStr;
        private String publishDate;
        private String statusStr;

        public int getHistoryId() {
            return historyId;
        }

        public void setHistoryId(int historyId) {
            this.historyId = historyId;
        }

        public int getSourceState() {
            return sourceState;
        }

        public void setSourceState(int sourceState) {
            this.sourceState = sourceState;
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
}

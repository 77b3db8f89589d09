package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 已审核的发布记录（分页）
 */
public class ReleaseRecordCheckedResponse extends BaseResponse {

    private List<ReleaseCheckedRecordData> result;

    public List<ReleaseCheckedRecordData> getResult() {
        return result;
    }

    public void setResult(List<ReleaseCheckedRecordData> result) {
        this.result = result;
    }

    /**
     * 一条已审核的记录；publishDate、auditDate 是服务端排好的日期文字，列表按 auditDate 分组
     */
    public static class ReleaseCheckedRecordData {
        private int historyId;
        private String estateName;
        private String subEstateName;
        private String buildingNameStr;
        private String publishDate;
        private String statusStr;
        private String auditDate;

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

        public String getAuditDate() {
            return auditDate;
        }

        public void setAuditDate(String auditDate) {
            this.auditDate = auditDate;
        }

        /**
         * 同一条记录（historyId 相同）视为相等，重新拉到的一页不会重复加入列表
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof ReleaseCheckedRecordData && ((ReleaseCheckedRecordData) o).historyId == historyId;
        }

        @Override
        public int hashCode() {
            return historyId;
        }
    }
}

/*
 * Carries one page of audited release records under result, each made of the shared record fields
 * plus an audit date.
 */
package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 已审核的发布记录（分页）
 */
public class ReleaseRecordCheckedResponse extends BaseResponse {

    /**
     * Stays null until setResult is called, so callers must check it before iterating.
     */
    private List<ReleaseCheckedRecordData> result;

    public List<ReleaseCheckedRecordData> getResult() {
        return result;
    }

    public void setResult(List<ReleaseCheckedRecordData> result) {
        this.result = result;
    }

    /**
     * 一条已审核的记录；auditDate 是服务端排好的日期文字，列表按它分组
     */
    public static class ReleaseCheckedRecordData extends ReleaseRecordData {
        private String auditDate;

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
            // Compares only historyId, so two records with the same id but a different audit date
            // or status count as equal.
            return o instanceof ReleaseCheckedRecordData && ((ReleaseCheckedRecordData) o).getHistoryId() == getHistoryId();
        }

        @Override
        public int hashCode() {
            // Returning the same id that equals compares keeps equal records in one hash bucket,
            // so HashSet and contains agree with equals.
            return getHistoryId();
        }
    }
}

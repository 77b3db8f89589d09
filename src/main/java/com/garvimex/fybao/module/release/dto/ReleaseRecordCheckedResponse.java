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
     * 一条已审核的记录
     */
    public static class ReleaseCheckedRecordData {
        private int historyId;

        public int getHistoryId() {
            return historyId;
        }

        public void setHistoryId(int historyId) {
            this.historyId = historyId;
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

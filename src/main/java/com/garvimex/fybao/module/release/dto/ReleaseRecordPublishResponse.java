/*
 * Carries one page of published records under result; each record adds sourceState to the shared
 * record fields.
 */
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
    public static class ReleasePublishRecordData extends ReleaseRecordData {
        /**
         * A plain int from the server; it is 0 if never set, which lies outside the viewable
         * states 1 to 3.
         */
        private int sourceState;

        public int getSourceState() {
            return sourceState;
        }

        public void setSourceState(int sourceState) {
            this.sourceState = sourceState;
        }
    }
}

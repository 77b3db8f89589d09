/*
 * Carries one page of in-review release records in examineRecodList, together with recordCount.
 * recordCount is kept apart from the page list, so it need not match the list size.
 */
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
     * 一条审核中的记录
     */
    public static class ReleaseCheckingRecordData extends ReleaseRecordData {
        /**
         * Status text kept alongside the inherited statusStr and set separately from it.
         */
        private String houseStateStr;
        /**
         * A plain int from the server, 0 if never set; nothing here limits its range.
         */
        private int hot;

        public String getHouseStateStr() {
            return houseStateStr;
        }

        public void setHouseStateStr(String houseStateStr) {
            this.houseStateStr = houseStateStr;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }
    }
}

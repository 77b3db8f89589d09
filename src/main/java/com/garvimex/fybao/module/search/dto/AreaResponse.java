/*
 * Response listing the child areas under one parent area, each with an id, a name and a flag.
 * Equality and hash of AreaData go by areaId alone, so duplicates can be dropped with equals or a
 * hash set.
 */
package com.garvimex.fybao.module.search.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 按上级 id 取下级的区域或板块（/common/findAreaByAreaId.rest）
 */
public class AreaResponse extends BaseResponse {

    private List<AreaData> areaList;

    public List<AreaData> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaData> areaList) {
        this.areaList = areaList;
    }

    /**
     * 一个区域或板块；flag 为 true 时不再往下选，直接按它查房源
     */
    public static class AreaData {
        private int areaId;
        private String name;
        private boolean flag;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * 同一区域（areaId 相同）视为相等，列表去重时用
         */
        @Override
        public boolean equals(Object o) {
            // Name and flag are ignored, so two entries with the same areaId but different names
            // count as equal.
            return o instanceof AreaData && ((AreaData) o).areaId == areaId;
        }

        @Override
        public int hashCode() {
            // Returning areaId keeps hashCode consistent with equals, so equal entries land in the
            // same bucket.
            return areaId;
        }
    }
}

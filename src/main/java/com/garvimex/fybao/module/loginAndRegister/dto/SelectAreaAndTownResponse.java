/*
 * Response carrying a list of child regions, each an id and a name. The nested record is
 * Serializable so a picked item can be put in an Intent extra, and it also serves as the base type
 * of city records.
 */
package com.garvimex.fybao.module.loginAndRegister.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 按上级 id 取下级的区域或地镇（/common/findAreaByAreaId.rest）
 */
public class SelectAreaAndTownResponse extends BaseResponse {

    private List<SelectAreaAndTownData> areaList;

    public List<SelectAreaAndTownData> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<SelectAreaAndTownData> areaList) {
        this.areaList = areaList;
    }

    /**
     * 一个区域或地镇；作为 extra 在选择页之间传递
     */
    public static class SelectAreaAndTownData implements Serializable {
        /**
         * This region's own id, which serves as the parent id when the next level down is queried.
         */
        private int areaId;
        private String name;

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
    }
}

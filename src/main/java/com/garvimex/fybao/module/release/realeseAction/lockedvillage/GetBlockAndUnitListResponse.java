/*
 * Carries the building list returned by both building requests. The error code and message that
 * callers check come from BaseResponse.
 */
package com.garvimex.fybao.module.release.realeseAction.lockedvillage;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

public class GetBlockAndUnitListResponse extends BaseResponse {
    private List<BlockAndUnitResponse> buildingList;

    public List<BlockAndUnitResponse> getBuildingList() {
        return buildingList;
    }

    public void setBuildingList(List<BlockAndUnitResponse> buildingList) {
        this.buildingList = buildingList;
    }
}

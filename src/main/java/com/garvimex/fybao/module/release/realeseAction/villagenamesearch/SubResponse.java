/*
 * Server reply with one estate's sub-estates as SubEstateResponse items; the list stays null until
 * set, so callers should check it before use.
 */
package com.garvimex.fybao.module.release.realeseAction.villagenamesearch;

import com.garvimex.fybao.module.search.base.SubEstateResponse;
import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 一个小区的分区列表
 */
public class SubResponse extends BaseResponse {

    private List<SubEstateResponse> subEstateList;

    public List<SubEstateResponse> getSubEstateList() {
        return subEstateList;
    }

    public void setSubEstateList(List<SubEstateResponse> subEstateList) {
        this.subEstateList = subEstateList;
    }
}

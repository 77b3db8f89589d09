/*
 * Reply to the first publish step: a houseId and token, matching the same-named fields of
 * ReleaseRequestSubmit. houseId is 0 if the server omits it.
 */
package com.garvimex.fybao.module.release.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 发布第一步校验通过后返回的房源 id 和提交用的 token
 */
public class ReleaseResponseNext extends BaseResponse {

    private int houseId;
    private String token;

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

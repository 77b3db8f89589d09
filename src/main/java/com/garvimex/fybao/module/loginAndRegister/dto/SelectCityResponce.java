/*
 * Response holding the list of opened cities; each city reuses the region record's id and name
 * unchanged, so the same adapter and extras handle cities.
 */
package com.garvimex.fybao.module.loginAndRegister.dto;

import com.garvimex.fybaolib.dto.BaseResponse;

import java.util.List;

/**
 * 开通的城市列表（/common/incrementalCity.rest），欢迎页把它缓存下来供定位匹配城市
 */
public class SelectCityResponce extends BaseResponse {

    private List<SelectCityData> cityList;

    public List<SelectCityData> getCityList() {
        return cityList;
    }

    public void setCityList(List<SelectCityData> cityList) {
        this.cityList = cityList;
    }

    /**
     * 一个城市，areaId 即城市 id（城市是顶级区域，与区县、地镇同形）；作为 extra 回传给注册页
     */
    public static class SelectCityData extends SelectAreaAndTownResponse.SelectAreaAndTownData {
    }
}

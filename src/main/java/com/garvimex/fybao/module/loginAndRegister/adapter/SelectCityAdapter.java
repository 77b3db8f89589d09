/*
 * Reuses the region adapter unchanged for city lists, because each city record is a subtype of the
 * region record.
 */
package com.garvimex.fybao.module.loginAndRegister.adapter;

import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce.SelectCityData;

import java.util.List;

/**
 * 城市列表，每行显示城市名
 */
public class SelectCityAdapter extends SelectAreaAndTownAdapter {

    public SelectCityAdapter(List<SelectCityData> cityList) {
        super(cityList);
    }
}

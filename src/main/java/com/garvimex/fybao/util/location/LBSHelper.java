/*
 * Matches a located city name against the city list cached in FastSharedPreference.
 */
package com.garvimex.fybao.util.location;

import android.content.Context;

import com.garvimex.fybao.cache.FastSharedPreference;
import com.garvimex.fybao.module.loginAndRegister.dto.SelectCityResponce;

/**
 * 定位相关的帮助方法
 */
public class LBSHelper {

    /**
     * 在欢迎页缓存的开通城市里找定位到的城市，定位的城市名可带"市"(如"上海市"对"上海")；找不到时为 null
     */
    public static SelectCityResponce.SelectCityData getCityFromCityName(Context context, String cityName) {
        // Null when nothing is cached yet, in which case no match is possible.
        SelectCityResponce cities = FastSharedPreference.getObject(context, SelectCityResponce.class);
        if (cities == null || cities.getCityList() == null) {
            return null;
        }
        for (SelectCityResponce.SelectCityData city : cities.getCityList()) {
            // Prefix match in list order, where the first cached name that starts cityName wins; a
            // null cityName throws once a named city is checked.
            if (city.getName() != null && cityName.startsWith(city.getName())) {
                return city;
            }
        }
        return null;
    }
}

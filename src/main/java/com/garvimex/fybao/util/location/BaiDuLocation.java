/*
 * Keeps at most one static LocationClient, built on the application context.
 */
package com.garvimex.fybao.util.location;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.garvimex.fybao.FangYuanBaoApplication;

/**
 * 百度定位：同一时间只有一个定位在进行，结果交给 startLocation 传入的监听
 */
public class BaiDuLocation {

    private static LocationClient locationClient;

    public static void startLocation(BDLocationListener listener) {
        // Stops and drops any running client first, so a second call replaces the earlier listener
        // instead of adding to it.
        stopLocation();
        locationClient = new LocationClient(FangYuanBaoApplication.getInstance());
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public static void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            // Set to null so repeated stops do nothing and the next start builds a new client.
            locationClient = null;
        }
    }
}

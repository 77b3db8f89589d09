/*
 * Wraps one Baidu LocationClient. start() begins locating, and each result goes to handleLocation.
 * That method either stops the client after a single fix or schedules the next request after
 * scanSpan milliseconds. It then passes latitude and longitude, or a failure message, to the
 * listener.
 */
package com.garvimex.fybao.util.location;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位管理：开始定位后把结果交给 OnLocationReceivedListener
 */
public class GarvimexLoacationMannger {

    private final LocationClient locationClient;

    /**
     * Built on the constructing thread, so that thread needs a Looper, and repeat requests are
     * posted back to it.
     */
    private final Handler handler = new Handler();

    // 定位间隔(毫秒)，小于 1000 时只定位一次
    private final int scanSpan;

    private OnLocationReceivedListener onLocationReceivedListener;

    public GarvimexLoacationMannger(Context context, int scanSpan) {
        this.scanSpan = scanSpan;
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                handleLocation(location);
            }
        });
    }

    public void setOnLocationReceivedListener(OnLocationReceivedListener onLocationReceivedListener) {
        this.onLocationReceivedListener = onLocationReceivedListener;
    }

    public void start() {
        locationClient.start();
    }

    private void handleLocation(BDLocation location) {
        // Stopping or rescheduling happens before the listener check, so polling goes on even when
        // no listener is set.
        if (scanSpan < 1000) {
            locationClient.stop();
        } else {
            // Each received fix schedules the next request, e.g. with a scanSpan of 5000 a request
            // goes out 5 s after every result.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locationClient.requestLocation();
                }
            }, scanSpan);
        }
        if (onLocationReceivedListener == null) {
            return;
        }
        // A null result is reported as a failure with a fixed message.
        if (location == null) {
            onLocationReceivedListener.onFailedLocation("定位失败");
        } else {
            onLocationReceivedListener.onReceiveLocation(new GarvimexLocation(location.getLatitude(), location.getLongitude()));
        }
    }

    public interface OnLocationReceivedListener {

        void onReceiveLocation(GarvimexLocation location);

        void onFailedLocation(String errMsg);
    }
}

/*
 * Read-only latitude and longitude from one fix, copied out of a Baidu result.
 */
package com.garvimex.fybao.util.location;

/**
 * 一次定位的结果
 */
public class GarvimexLocation {

    private double latitude;

    private double longitude;

    public GarvimexLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

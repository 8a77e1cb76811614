package com.baidu.location;

/**
 * 百度定位 SDK 的替身（stubs/）：一次定位的结果。
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;

    BDLocation(int locType, double latitude, double longitude) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}

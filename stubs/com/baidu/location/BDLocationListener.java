package com.baidu.location;

/**
 * 百度定位 SDK 的替身（stubs/）：定位结果的回调。
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

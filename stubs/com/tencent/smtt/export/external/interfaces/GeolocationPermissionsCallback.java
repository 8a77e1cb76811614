package com.tencent.smtt.export.external.interfaces;

/**
 * 腾讯 X5 内核 SDK 的替身（stubs/）：页面请求定位权限时的回复接口。
 */
public interface GeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}

/*
 * Initialises process-wide services once at application start: turns off statistics and push debug
 * output, starts push, and keeps one location service in a public field.
 */
package com.brarivex.screen;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class BrarivexApplication extends Application {

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // 关闭统计调试模式
        MobclickAgent.setDebugMode(false);
        // 定位服务
        locationService = new LocationService(getApplicationContext());
        // 初始化极光推送
        JPushInterface.init(this);
        // 关闭调试信息
        JPushInterface.setDebugMode(false);
    }

}

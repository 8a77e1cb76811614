package com.umeng.analytics;

/**
 * 友盟统计 SDK 的替身（stubs/）：统计服务不在此重建。
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debugMode) {
        // 替身不发送统计，也没有调试日志可开关
    }
}

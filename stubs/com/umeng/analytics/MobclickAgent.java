package com.umeng.analytics;

/**
 * 友盟统计 SDK 的替身（stubs/）：统计服务不在此重建，只记下调试开关。
 */
public class MobclickAgent {

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }
}

/*
 * Answers two questions about the environment: the app's version name, taken from DataUtil, and
 * whether the WeChat package is installed.
 */
package com.brarivex.screen.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tool.utils.DataUtil;

/**
 * 系统信息工具类
 */
public class SystemUtil {

    public static String getAppVersionName(Context context) {
        return DataUtil.getAppVersionName(context);
    }

    /**
     * 是否安装了微信客户端
     */
    public static boolean isWechatAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

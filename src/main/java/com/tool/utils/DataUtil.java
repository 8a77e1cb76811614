/*
 * Static helpers over Android services that keep no state. Lookups through the package manager
 * return "" or null when the package is not found, instead of throwing.
 */
package com.tool.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 功能：常用数据工具
 */
public class DataUtil {

    /**
     * 功能：开启严格模式，记录线程和虚拟机中的违规操作
     */
    public static void start() {
        // The thread policy applies only to the calling thread; penaltyLog reports disk and
        // network use to the log without crashing.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        // The VM policy covers the whole process and reports SQLite objects and closeable
        // resources that are never closed.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build());
    }

    /**
     * 功能：判断是否连接网络
     */
    public static boolean isConnectNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 功能：获取应用版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            // Looking up the app's own package is expected to succeed; "" is returned only if it
            // does not.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 功能：获取 application 中的 meta-data
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Returns null when the app has no meta-data block or no value under the key.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 功能：弹出提示框
     */
    public static void Alert(Context context, String message) {
        // A null listener makes the button just dismiss the dialog; the context must be able to
        // show a window, such as an Activity.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    /**
     * 功能：短时间提示
     */
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 功能：获取设备标识
     */
    public static String getDeviceId(Context context) {
        // Reads the ANDROID_ID value from Settings.Secure through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

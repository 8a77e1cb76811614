package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * 极光推送 SDK 的替身（stubs/）：推送服务不在此重建。
 * init 为这台设备登记一次，把生成的注册 ID 存在应用数据里，getRegistrationID 取回它。
 */
public class JPushInterface {

    private static final String PREFERENCE_NAME = "jpush";
    private static final String REGISTRATION_ID = "registration_id";

    private static boolean sDebugMode;

    /**
     * Unlike JPush, which gets this ID from its push server, this stub makes a random local one.
     */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (!sp.contains(REGISTRATION_ID)) {
            sp.edit().putString(REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).commit();
        }
        if (sDebugMode) {
            Log.d("JPush", "registrationID : " + getRegistrationID(context));
        }
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }
}

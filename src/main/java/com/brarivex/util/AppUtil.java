/*
 * Stores string records in one private SharedPreferences file, so a value saved under a key is
 * read back with the same key.
 */
package com.brarivex.util;

import android.content.Context;

/**
 * 功能：应用记录工具
 */
public class AppUtil {

    private static final String RECORD_NAME = "brarivex_record";

    /**
     * 功能：保存记录
     */
    public static void saveRecord(Context context, String key, String value) {
        // commit writes synchronously, so a later getRecord sees the value; putting a null value
        // removes the key.
        context.getSharedPreferences(RECORD_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 功能：读取记录，没有时返回 null
     */
    public static String getRecord(Context context, String key) {
        return context.getSharedPreferences(RECORD_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}

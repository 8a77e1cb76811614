/*
 * Keeps two settings in a private shared-preferences file, a one-shot first-launch flag and a
 * designated store string, reopening it from the given Context on every call.
 */
package com.brarivex.screen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ConfigUtil {

	private final static String PREFERENCE_NAME = "config";

	private final static String FIRST_START = "first_start";

	private final static String STORE = "store";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns true only while the flag is absent or true, then writes false with commit, so a
	 * second call returns false.
	 */
	public static boolean isFirstStart(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		boolean first = sp.getBoolean(FIRST_START, true);
		if (first) {
			Editor edit = sp.edit();
			edit.putBoolean(FIRST_START, false);
			edit.commit();
		}
		return first;
	}

	public static String getDesignatedStore(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		// Returns an empty string until a store has been set.
		return sp.getString(STORE, "");
	}

	public static void setDesignatedStore(Context context, String store) {
		SharedPreferences sp = getSharedPreferences(context);
		Editor edit = sp.edit();
		edit.putString(STORE, store);
		edit.commit();
	}

}

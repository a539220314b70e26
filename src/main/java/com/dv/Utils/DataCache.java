/*
 * Stores string values in a private SharedPreferences file opened through the application context,
 * so they survive restarts. Every getInstance builds a new wrapper over the same file, and writes
 * use apply, which saves to disk in the background.
 */
package com.dv.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值缓存，存在 SharedPreferences 里（与 PreferenceUtils 同一个文件），应用重启后仍在
 */
public class DataCache {

	private static final String NAME = "Ibaby_date";
	private final SharedPreferences preferences;

	private DataCache(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static DataCache getInstance(Context context) {
		return new DataCache(context);
	}

	/** 取值，没有时为 null */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public void remove(String key) {
		preferences.edit().remove(key).apply();
	}
}

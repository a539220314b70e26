/*
 * Stores and reads single values in the private "Ibaby_date" SharedPreferences file. The typed put
 * or get is chosen from the runtime class name of the value or of the default. A key must be
 * written and read with the same type.
 */
package com.dv.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	/**
	 * 存储偏好设置
	 * */

	public static void putPreference(Context context, String key, Object value) {
		// A null value throws here. Types other than the five handled are skipped silently, though
		// apply still runs.
		String type = value.getClass().getSimpleName();

		SharedPreferences preference = context.getSharedPreferences(
				"Ibaby_date", Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = preference.edit();

		if ("String".equals(type)) {
			edit.putString(key, (String) value);
		} else if ("Integer".equals(type)) {
			edit.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			edit.putBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			edit.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			edit.putLong(key, (Long) value);
		}

		// apply updates the in-memory copy at once and writes to disk asynchronously.
		edit.apply();
	}

	/**
	 * 获取偏好设置
	 * */

	public static Object getPreference(Context context, String key,
			Object defaultObject) {

		// The default sets both the type read and the fallback; e.g. a default of Integer 0 calls
		// getInt. A key stored under another type makes SharedPreferences throw
		// ClassCastException.
		String type = defaultObject.getClass().getSimpleName();

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Ibaby_date", Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sharedPreferences
					.getString(key, (String) defaultObject);
		} else if ("Integer".equals(type)) {
			return sharedPreferences.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type)) {
			return sharedPreferences
					.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type)) {
			return sharedPreferences
					.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(type)) {
			return sharedPreferences.getLong(key, (Long) defaultObject);
		}

		// This is reached only when the default has a type not handled above, such as a Double.
		return null;

	}

}

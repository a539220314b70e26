/*
 * Thin static wrappers over android.util.Log. Debug and info messages go under the fixed tag,
 * while errors are logged under the simple name of the given class, with the stack trace.
 */
package com.dv.Utils;

import android.util.Log;

/**
 * 日志输出（android.util.Log）
 */
public class LogUtils {

	public static final String TAG = "LogUtils";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void logInfo(String message) {
		Log.i(TAG, message);
	}

	public static void logError(Class<?> cls, Throwable e) {
		Log.e(cls.getSimpleName(), String.valueOf(e), e);
	}

	public static void error(Class<?> cls, Throwable e) {
		logError(cls, e);
	}
}

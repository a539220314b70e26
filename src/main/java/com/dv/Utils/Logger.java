/*
 * Wraps android.util.Log in static methods controlled by public static flags. Error calls always
 * log. Info calls log only when infoEnabled is set, and they use the shared tag. Debug output has
 * two routes, only one of which checks debugEnabled.
 */
package com.dv.Utils;

import android.content.Context;
import android.util.Log;

public class Logger {

	public static boolean enabled = false;
	public static boolean debugEnabled = false;
	public static boolean infoEnabled = false;
	public static boolean warnEnabled = false;
	public static String tag = "test";
	public static long startTime = 0;

	public static void logFormatted(String classSimpleName, String message,
			Object... args) {
		// String.format runs only when args are given, so a message containing % with no args is
		// logged unchanged.
		String desc = args.length > 0 ? String.format(message,
				args) : message;
		Log.d(classSimpleName, desc);
	}

	public static void logDebug(String classSimpleName, String message) {
		if (debugEnabled) {
			Log.d(classSimpleName, message);
		}
	}

	/**
	 * This goes through logFormatted, so it logs whatever debugEnabled holds.
	 */
	public static void logDebugFor(Class<?> classObj, String message) {
		logFormatted(classObj.getSimpleName(), message);
	}

	public static void logInfo(String classSimpleName, String message) {
		if (infoEnabled) {
			// The entry is tagged with the static tag field, not with classSimpleName.
			Log.i(tag, message);
		}
	}

	public static void logInfoMessage(String message) {
		if (infoEnabled) {
			logInfo("test", message);
		}
	}

	public static void logInfoFor(Class<?> classObj, String message) {
		logInfo(classObj.getSimpleName(), message);
	}

	public static void logError(String classSimpleName, String message) {
		Log.e(classSimpleName, message);
	}

	public static void logErrorWithException(Class classObj, Exception e) {
		// toString gives the exception class and message only, without the stack trace.
		String message = e.toString();
		String className = classObj.getSimpleName();
		logError(className, message);
	}

	public static void logContextError(Context context, String message) {
		logError(context.getClass().getSimpleName(), message);
	}

	public static void logErrorFor(Class<?> classObj, String message) {
		logError(classObj.getSimpleName(), message);
	}

	/**
	 * debugEnabled is left unchanged here, so logDebug keeps its own setting.
	 */
	public static void enableAllLogs() {
		enabled = true;
		infoEnabled = true;
		warnEnabled = true;
	}
}

/*
 * Reads the default display's metrics through WindowManager and this app's own PackageInfo;
 * getScreenMetrics is an alias.
 */
package com.dv.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与本应用的包信息
 */
public class ScreenUtils {

	/** 当前窗口所在屏幕的尺寸（widthPixels / heightPixels / density ...） */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Fills a fresh DisplayMetrics in place, so each call returns a new object.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static DisplayMetrics getScreenMetrics(Context context) {
		return getDisplayMetrics(context);
	}

	/** 本应用的 PackageInfo（versionName / versionCode / packageName） */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for the running app's own package, so a missing package is treated as
			// impossible and rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}

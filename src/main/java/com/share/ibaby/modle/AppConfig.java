/*
 * Central static settings: storage directories under the application directory, API URL building,
 * the saved city code, and a shared note-image list with a ready flag and a last tag that other
 * code reads and writes directly.
 */
package com.share.ibaby.modle;

import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.share.ibaby.entity.NoteImg;

import java.util.ArrayList;

public class AppConfig {

	public static final String crashDir = MyApplication.appDir + "/crash/";
	public static final String imageCacheDir = MyApplication.appDir + "/cache/image/";
	/**
	 * Nested inside the image cache directory, so it resolves to appDir + "/cache/image/update/".
	 */
	public static final String updateDir = imageCacheDir + "update/";
	public static final String voiceCacheDir = MyApplication.appDir + "/cache/voice/";

	public static final String aboutUsUrl = "news/AboutUsMMAndroid?v="
			+ ScreenUtils.getPackageInfo(MyApplication.getInstance()).versionName;

	public static String buildApiUrl(String urlPart) {
		StringBuilder sb = new StringBuilder("http://api.maternity.example/").append(urlPart);
		return sb.toString();
	}

	/**
	 * Built from the version name, so each version name gives a different key.
	 */
	public static final String firstRunKey = "is_first" + ScreenUtils.getPackageInfo(MyApplication.getInstance()).versionName;

	public static String getCityCode() {
		String code = (String) PreferenceUtils.getPreference(MyApplication.getInstance(), "my_city_code", "101270101");
		// An empty stored value also falls back to the default code, not only a missing one.
		return StringUtils.isEmpty(code) ? "101270101" : code;
	}

	public static ArrayList<NoteImg> noteImages = null;
	public static boolean noteImgsReady = false;

	/**
	 * Empties the existing list in place instead of replacing it, so holders of the old reference
	 * see it emptied; the first call creates it.
	 */
	public static void clearNoteImages() {
		if (noteImages == null) {
			noteImages = new ArrayList<NoteImg>();
		} else {
			noteImages.clear();
		}
	}

	public static String lastTag = "";
}

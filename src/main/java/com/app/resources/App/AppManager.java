/*
 * Keeps one process-wide instance whose only action closes every activity in the calling
 * activity's task through finishAffinity.
 */
package com.app.resources.App;

import android.app.Activity;

/**
 * 应用级操作：退出应用
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	/**
	 * 退出应用：结束当前任务里的全部 Activity
	 */
	public void exitApp(Activity activity) {
		activity.finishAffinity();
	}
}

/*
 * Holds the 360 by 640 dp design size as two public constants.
 */
package com.dv.display;

/**
 * 界面设计稿的尺寸（dp）：DisplayUtils 按实际屏幕与它的比例缩放尺寸
 */
public class ScreenMetrics {

	public static final float designWidth = 360f;
	public static final float designHeight = 640f;
}

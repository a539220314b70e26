/*
 * Converts sizes between dp, px and a scale relative to a design screen size, and attaches one
 * click listener across a view tree. dpToScreenPx reads the screen size and passes it to
 * scaleByScreen, and setScaledTextSize uses that path to size fonts.
 */
package com.dv.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.display.ScreenMetrics;

public class DisplayUtils {
	
	/**
	 * 将dp转换为与之相等的px
	 * */
	public static int dpToPx(float dp, Resources resources) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
	}

	public static int dpToScreenPx(Context context, float dp) {
		DisplayMetrics dm = ScreenUtils.getDisplayMetrics(context);
		return scaleByScreen(dm.widthPixels, dm.heightPixels, dp);
	}

	/**
	 * The scale is the smaller of the width and height ratios, so scaled content fits both axes;
	 * e.g. a 720x1280 screen against a 1080x1920 design gives 0.667, and 30 dp becomes
	 * Math.round(20.0 + 0.5) = 21.
	 */
	public static int scaleByScreen(int screenWidth, int screenHeight, float defDP) {
		// Returning early keeps 0 at 0, since the added 0.5 below would otherwise round it up to
		// 1.
		if(defDP == 0f) {
			return 0;
		}
		
		float scaleRate = 1f;
		try {
			float w = screenWidth;
			float dw = ScreenMetrics.designWidth;
			float h = screenHeight;
			float dh = ScreenMetrics.designHeight;
			scaleRate = Math.min(w / dw, h / dh);
		} catch (Exception e) {
			// keep the default scale
		}
		
		return Math.round(defDP * scaleRate + 0.5f);
	}

	
	public static void setScaledTextSize(TextView textView, float dp) {
		// The unit is PX because the value is already scaled for the screen and must not be
		// multiplied by density again.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpToScreenPx(textView.getContext(), dp));
	}

	/**
	 * 将px转换为与之相等的dp
	 * */
	public static float px2dip(int px, Context context) {
		// For example, 300 px at density 2.0 gives 150 dp, and the result is not rounded.
		return px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 给布局里可点击的控件设置同一个点击监听
	 * */
	public static void setClickListeners(View view, View.OnClickListener listener) {
		// The method recurses through groups, and a ViewGroup itself never gets the listener even
		// when it is clickable; only clickable views that are not groups do.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setClickListeners(group.getChildAt(i), listener);
			}
		} else if (view.isClickable()) {
			view.setOnClickListener(listener);
		}
	}
}

/*
 * Adds a white-on-coloured TextView at the top of the activity's content frame and runs the
 * config's in-animation. After config.duration ms it runs the out-animation and removes the bar
 * once that ends. The context passed to makeText is cast to Activity, so it must be one, and each
 * show adds its own bar.
 */
package com.app.resources.Widgets.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A message bar that slides in at the top of an activity's content, stays a while and slides out. */
public class SlideToast {
	private final Activity activity;
	private final CharSequence text;
	private final ToastStyle style;
	private ToastConfig config = new ToastConfig.Builder().build();

	private SlideToast(Activity activity, CharSequence text, ToastStyle style) {
		this.activity = activity;
		this.text = text;
		this.style = style;
	}

	public static SlideToast makeText(Context activity, CharSequence text, ToastStyle style) {
		return new SlideToast((Activity) activity, text, style);
	}

	public SlideToast setConfiguration(ToastConfig config) {
		this.config = config;
		return this;
	}

	public void show() {
		// android.R.id.content is the frame that holds the activity's layout, so adding the bar
		// with TOP gravity overlays it above that content.
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final TextView bar = new TextView(activity);
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		bar.setPadding(padding, padding, padding, padding);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.WHITE);
		bar.setBackgroundColor(style.background);
		bar.setText(text);
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		bar.startAnimation(AnimationUtils.loadAnimation(activity, config.inAnimation));
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation out = AnimationUtils.loadAnimation(activity, config.outAnimation);
				bar.startAnimation(out);
				// Removal waits for the out-animation's duration, so the bar is not pulled
				// mid-animation.
				bar.postDelayed(new Runnable() {
					@Override
					public void run() {
						content.removeView(bar);
					}
				}, out.getDuration());
			}
		}, config.duration);
	}
}

/*
 * An immutable set of SlideToast settings built only through Builder, which starts from 3000 ms
 * and the platform fade-in and fade-out animations. The fields are package-visible so that
 * SlideToast reads them directly.
 */
package com.app.resources.Widgets.toast;

/** How long a SlideToast stays and how it comes in and goes out (animation resources). */
public class ToastConfig {
	final int duration;
	final int inAnimation;
	final int outAnimation;

	private ToastConfig(Builder builder) {
		duration = builder.duration;
		inAnimation = builder.inAnimation;
		outAnimation = builder.outAnimation;
	}

	public static class Builder {
		/**
		 * Milliseconds the bar stays before the out-animation starts.
		 */
		private int duration = 3000;
		private int inAnimation = android.R.anim.fade_in;
		private int outAnimation = android.R.anim.fade_out;

		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public Builder setInAnimation(int inAnimation) {
			this.inAnimation = inAnimation;
			return this;
		}

		public Builder setOutAnimation(int outAnimation) {
			this.outAnimation = outAnimation;
			return this;
		}

		public ToastConfig build() {
			return new ToastConfig(this);
		}
	}
}

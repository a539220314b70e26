package com.app.resources.Widgets.toast;

/** The look of a SlideToast: its background colour. */
public enum ToastStyle {
	ALERT(0xffff4444);

	final int background;

	ToastStyle(int background) {
		this.background = background;
	}
}

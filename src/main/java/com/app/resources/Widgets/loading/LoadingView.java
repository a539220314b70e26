package com.app.resources.Widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** A spinning loading indicator, taken off the screen once loading is done. */
public class LoadingView extends ProgressBar {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void dismiss() {
		setVisibility(View.GONE);
	}
}

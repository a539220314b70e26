package com.dv.View.pullRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * support-v4's SwipeRefreshLayout that leaves sideways drags to its child (e.g. a banner pager inside),
 * and takes its colour scheme as colour values.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean sideways;

	public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			sideways = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - downX);
			if (sideways || dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
				sideways = true;
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Sets the progress bar's colours (cycled to the four it draws). support-v4 19.1.0 takes only colour
	 * resource ids (setColorScheme), so the colours go to its progress bar directly.
	 */
	public void setColorSchemeColors(int... colors) {
		int n = colors.length;
		try {
			Field field = SwipeRefreshLayout.class.getDeclaredField("mProgressBar");
			field.setAccessible(true);
			Object bar = field.get(this);
			Method method = bar.getClass().getDeclaredMethod("setColorScheme", int.class, int.class, int.class, int.class);
			method.setAccessible(true);
			method.invoke(bar, colors[0], colors[1 % n], colors[2 % n], colors[3 % n]);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * A CheckBox that, once setDrawables has loaded five images, drops the stock check mark and
 * measures and paints itself from those images; until then it behaves as a plain CheckBox. Drawing
 * composites the bottom strip through the mask in an offscreen layer, then draws the frame and the
 * knob, both placed by isChecked. The pressed knob image is chosen by isPressed.
 */
package com.app.resources.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch: a click toggles it. With setDrawables it draws a sliding bottom image cut by a mask,
 * a frame over it and the knob at the left (off) or right (on) end.
 */
public class DvSlidingButton extends CheckBox {
	private final Paint srcIn = new Paint();
	private Drawable bottom, frame, mask, knob, knobPressed;

	public DvSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		srcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	public void setDrawables(int bottomId, int frameId, int maskId, int unpressedId, int pressedId) {
		bottom = getResources().getDrawable(bottomId);
		frame = getResources().getDrawable(frameId);
		mask = getResources().getDrawable(maskId);
		knob = getResources().getDrawable(unpressedId);
		knobPressed = getResources().getDrawable(pressedId);
		setButtonDrawable(null);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (frame == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// the frame's size, or 48 x 28 dp for a frame without one
		float dp = getResources().getDisplayMetrics().density;
		int w = frame.getIntrinsicWidth(), h = frame.getIntrinsicHeight();
		// For example, a frame with no intrinsic size on a density-2 screen gives 96 x 56 px.
		setMeasuredDimension(w > 0 ? w : (int) (48 * dp), h > 0 ? h : (int) (28 * dp));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame == null) {
			super.onDraw(canvas);
			return;
		}
		int w = getWidth(), h = getHeight();
		int knobW = knob.getIntrinsicWidth() > 0 ? knob.getIntrinsicWidth() : h;
		// Without an intrinsic width the strip is 2w minus the knob width. For example, with w 100
		// and a 40 px knob the strip is 160 wide, with its left edge at -60 when off and 0 when
		// on.
		int bottomW = bottom.getIntrinsicWidth() > 0 ? bottom.getIntrinsicWidth() : 2 * w - knobW;
		int bottomLeft = isChecked() ? 0 : w - bottomW;
		int knobLeft = isChecked() ? w - knobW : 0;
		// The mask goes into the first layer. The second layer uses SRC_IN, so the bottom image
		// survives only where the mask is opaque. Restoring to the first count merges both layers
		// onto the canvas.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		mask.setBounds(0, 0, w, h);
		mask.draw(canvas);
		canvas.saveLayer(0, 0, w, h, srcIn);
		bottom.setBounds(bottomLeft, 0, bottomLeft + bottomW, h);
		bottom.draw(canvas);
		canvas.restoreToCount(layer);
		frame.setBounds(0, 0, w, h);
		frame.draw(canvas);
		Drawable k = isPressed() ? knobPressed : knob;
		k.setBounds(knobLeft, 0, knobLeft + knobW, h);
		k.draw(canvas);
	}
}

/*
 * An ImageView that clips its drawing to an oval or a rounded rectangle the size of the view. Oval
 * wins over the radius, and with neither set it draws as a plain ImageView.
 */
package com.app.resources.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView clipped to rounded corners or to an oval. */
public class DvRoundedImageView extends ImageView {
	private final Path clip = new Path();
	private float cornerRadius;
	private boolean oval;

	public DvRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!oval && cornerRadius <= 0) {
			super.onDraw(canvas);
			return;
		}
		RectF bounds = new RectF(0, 0, getWidth(), getHeight());
		// The path is reused but rebuilt on each draw from the current size, so a resize needs no
		// extra call; save and restore keep the clip from reaching later drawing.
		clip.reset();
		if (oval)
			clip.addOval(bounds, Path.Direction.CW);
		else
			clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}

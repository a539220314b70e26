/*
 * Sets the view to matrix scaling and draws the picture through two matrices: baseMatrix fits the
 * picture into the padded view, centred, and zoomMatrix holds the user's zoom and drag on top of
 * it. A GestureDetector turns double taps and drags into changes of zoomMatrix. Every change goes
 * through apply(), which keeps the picture on screen before setting the image matrix. Only
 * update() refits, and it drops the zoom; the constructor calls it, and so does each change of the
 * view's size.
 */
package com.share.ibaby.widgets.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture fits the view, a double tap zooms it in twice around
 * the finger (and back out), and a zoomed picture is moved by dragging.
 */
public class PhotoViewAttacher {

    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        final GestureDetector detector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (getScale() < DOUBLE_TAP_SCALE) {
                            // Scaling by 2 divided by the current scale lands the zoom on exactly
                            // 2, e.g. 1 is multiplied by 2; scaling around the tap point keeps the
                            // spot under the finger in place until apply() clamps it.
                            zoomMatrix.postScale(DOUBLE_TAP_SCALE / getScale(), DOUBLE_TAP_SCALE / getScale(),
                                    e.getX(), e.getY());
                        } else {
                            zoomMatrix.reset();
                        }
                        apply();
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // distanceX and distanceY are the previous position minus the current one,
                        // so negating them moves the picture with the finger.
                        zoomMatrix.postTranslate(-distanceX, -distanceY);
                        apply();
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning true keeps the whole gesture coming to this view, so the detector sees
                // every event from down to up.
                return true;
            }
        });
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of size refits, so a layout pass that merely moves the view keeps
                // the zoom.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    update();
                }
            }
        });
        // Before the first layout the view is 0 by 0, so this sets identity matrices, and the
        // layout listener fits the picture once there is a size.
        update();
    }

    /** Fits the (new) picture into the view again, unzoomed. */
    public void update() {
        baseMatrix.reset();
        zoomMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio, e.g. a 1000x500 picture in a 500x500 view scales by
            // 0.5 to 500x250 and moves 125 down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        zoomMatrix.getValues(values);
        // zoomMatrix only ever gets uniform scales and translations, so the x scale is the whole
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the picture on screen (centred where it is smaller than the view) and shows it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = offset(rect.left, rect.right,
                    imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight());
            float dy = offset(rect.top, rect.bottom,
                    imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
            // The shift also goes into zoomMatrix, so the next drag starts from the clamped place
            // and the picture can't drift past an edge.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * The shift along one axis. A picture no bigger than the view is centred: start 0 and end 300
     * in 500 gives 100. A bigger one loses any gap at an edge: start 20 gives -20, and end 480 in
     * 500 gives 20.
     */
    private static float offset(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}

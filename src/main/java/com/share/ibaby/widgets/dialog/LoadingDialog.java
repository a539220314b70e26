/*
 * Animates filled circles moving down the view and wrapping back to the top. An endlessly
 * repeating ValueAnimator drives it: on each frame its update callback moves every circle by its
 * speed times the real time since the previous frame, then redraws. The circles are rebuilt with
 * random place, speed and size whenever the view's size or the count changes, and none exist until
 * the view has a nonzero size. The running flag records that animation is wanted, but the animator
 * itself only runs while the view is attached. The static show builds a dialog around a new
 * instance and ties closing the dialog to stopping the animation.
 */
package com.share.ibaby.widgets.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The app's loading animation: golden coins falling through the view, over and over while it runs.
 * It can stand in a layout (start()/stop(), or resume()/pause(), with the screen's life), or be
 * shown in a dialog with a message through {@link #show} and closed with {@link #dismiss()}.
 */
public class LoadingDialog extends View {

    private static final int DEFAULT_COUNT = 8;

    /**
     * Each entry holds {x, y, speed in pixels per second, radius}; x and y are the circle's
     * centre.
     */
    private final List<float[]> coins = new ArrayList<float[]>(); // x, y, speed (px/s), radius
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * The animated value is never read: the animator serves only as a frame clock, and the
     * infinite repeat keeps its updates coming.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private long lastFrameTime;
    private int count = DEFAULT_COUNT;
    private boolean running;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xff, 0xc1, 0x07));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // The first frame after a start has lastFrameTime 0 and moves nothing, so a long
                // pause does not make coins jump; frames 16 ms apart give 0.016 s, and a coin at
                // 300 px/s moves 4.8 px.
                float seconds = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f;
                lastFrameTime = now;
                fall(seconds);
                invalidate();
            }
        });
    }

    /**
     * Shows a loading dialog with the message.
     *
     * @param cancelable     whether Back closes it
     * @param cancelListener told when it is closed by Back (may be null)
     */
    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        // Sizes in dp become pixels through the screen density; 64 dp at density 2 is 128 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);

        final LoadingDialog loading = new LoadingDialog(context);
        int size = (int) (64 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        layout.addView(loading, params);

        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(android.view.Gravity.CENTER);
        layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Back calls the cancel listener and then dismisses the dialog, whose dismiss listener
        // stops the animation, so both ways of closing stop it.
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                loading.stop();
            }
        });
        // Kept so the instance method dismiss can close this dialog.
        loading.dialog = dialog;
        dialog.show();
        // If the view is not attached yet, start only sets running, and onAttachedToWindow starts
        // the animator later.
        loading.start();
        return loading;
    }

    /** Closes the dialog that {@link #show} opened. */
    public void dismiss() {
        stop();
        // A view placed in a layout has no dialog, so for it dismiss only stops the animation.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** How many coins fall at once. */
    public void setCount(int count) {
        this.count = count;
        // Coins are rebuilt at once; before the view has a size this leaves the list empty until
        // onSizeChanged.
        makeCoins();
    }

    /** Runs the animation while the view is on screen. */
    public void start() {
        running = true;
        if (isAttachedToWindow()) {
            runAnimator(true);
        }
    }

    public void stop() {
        running = false;
        runAnimator(false);
    }

    /** Same as {@link #start()}. */
    public void resume() {
        start();
    }

    /** Same as {@link #stop()}. */
    public void pause() {
        stop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makeCoins();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            runAnimator(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so no frames run off screen; running is kept, so attaching again
        // resumes the animation.
        runAnimator(false);
        super.onDetachedFromWindow();
    }

    private void runAnimator(boolean on) {
        // isStarted keeps a second start from restarting an animator that already runs and from
        // resetting its frame clock.
        if (on && !animator.isStarted()) {
            lastFrameTime = 0;
            animator.start();
        } else if (!on) {
            animator.cancel();
        }
    }

    private void makeCoins() {
        coins.clear();
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Example: a 64 by 64 px view gives a largest radius of 64 / 12 ≈ 5.3 px, and each coin
        // gets between half of that and all of it; the 2 px floor applies once the shorter side is
        // under 24 px.
        float maxRadius = Math.max(2f, Math.min(width, height) / 12f);
        for (int i = 0; i < count; i++) {
            float radius = maxRadius * (0.5f + random.nextFloat() / 2);
            // Start y lies between one view height above the top and the top, so coins enter from
            // above; speed lies between 0.5 and 1.5 view heights per second.
            coins.add(new float[]{random.nextFloat() * width, random.nextFloat() * height - height,
                    height * (0.5f + random.nextFloat()), radius});
        }
    }

    private void fall(float seconds) {
        int width = getWidth();
        int height = getHeight();
        for (float[] coin : coins) {
            coin[1] += coin[2] * seconds;
            // A coin counts as gone only once its top edge (centre minus radius) is below the
            // bottom; it comes back with its bottom edge at the top and a new random x, keeping
            // its speed and radius.
            if (coin[1] - coin[3] > height) {
                // out at the bottom: back in from the top
                coin[0] = random.nextFloat() * width;
                coin[1] = -coin[3];
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] coin : coins) {
            // Every coin is drawn as a circle with the one amber paint set in the constructor.
            canvas.drawCircle(coin[0], coin[1], coin[3], paint);
        }
    }
}

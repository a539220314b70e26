package com.share.ibaby.widgets.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dv.Utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu behind the activity's screen: opening it shrinks the screen towards one side and
 * shows the menu's items on the other (direction 0: items on the left, 1: on the right). A
 * horizontal swipe opens or closes it, except one that starts on an ignored view; a tap on the
 * shrunk screen closes it. The activity passes its touches through {@link #dispatchTouchEvent}.
 */
public class SlideMenu extends FrameLayout {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final long DURATION = 250L;

    private final LinearLayout[] menus = new LinearLayout[2];
    private final TextView userText;
    private final boolean[] swipeDisabled = new boolean[2];
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private View content;
    private float scaleValue = 0.5f;
    private boolean shadowVisible = true;
    private boolean opened;
    private int openedDirection;

    private float downX;
    private float downY;
    private boolean touchIgnored;
    private boolean swiping;
    private boolean closingTap;

    public SlideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int padding = (int) (30 * getResources().getDisplayMetrics().density);
        for (int direction = LEFT; direction <= RIGHT; direction++) {
            LinearLayout menu = new LinearLayout(context);
            menu.setOrientation(LinearLayout.VERTICAL);
            menu.setGravity(Gravity.CENTER_VERTICAL);
            menu.setPadding(padding, 0, padding, 0);
            menu.setVisibility(GONE);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == LEFT ? Gravity.LEFT : Gravity.RIGHT));
            menus[direction] = menu;
        }
        userText = new TextView(context);
        userText.setPadding(0, 0, 0, padding);
        menus[LEFT].addView(userText);
    }

    /** Puts the menu under the activity's screen. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** How small the screen gets while the menu is open (1: full size). */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /** Whether the shrunk screen casts a shadow on the menu. */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
    }

    public void addMenuItem(MenuItem item, int direction) {
        menus[direction].addView(item);
    }

    /** Swiping no more opens the menu of this direction. */
    public void setSwipeDirectionDisable(int direction) {
        swipeDisabled[direction] = true;
    }

    /** Swipes that start on this view (a pager of its own) are left to it. */
    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    /** Shows who is signed in at the head of the menu (the name the sign-in keeps). */
    public void setData(Context context) {
        userText.setText((String) PreferenceUtils.getPreference(context, "name", ""));
    }

    public boolean isOpened() {
        return opened;
    }

    public void showMenu(int direction) {
        openMenu(direction);
    }

    public void openMenu(int direction) {
        if (content == null) {
            return;
        }
        opened = true;
        openedDirection = direction;
        menus[direction].setVisibility(VISIBLE);
        menus[1 - direction].setVisibility(GONE);
        menus[direction].setAlpha(0f);
        menus[direction].animate().alpha(1f).setDuration(DURATION).start();

        content.setPivotX(direction == LEFT ? getWidth() * 1.5f : getWidth() * -0.5f);
        content.setPivotY(getHeight() * 0.5f);
        content.setElevation(shadowVisible ? 16 * getResources().getDisplayMetrics().density : 0);
        content.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(DURATION).withEndAction(null).start();
    }

    public void closeMenu() {
        if (content == null) {
            return;
        }
        opened = false;
        final View menu = menus[openedDirection];
        menu.animate().alpha(0f).setDuration(DURATION).start();
        content.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    menu.setVisibility(GONE);
                    content.setElevation(0);
                }
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchIgnored = isOnIgnoredView(ev);
                closingTap = opened && isOnContent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && !touchIgnored && startSwipe(ev.getX() - downX, ev.getY() - downY)) {
                    swiping = true;
                    closingTap = false;
                    cancelChildren(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (closingTap && isOnContent(ev)) {
                    closeMenu();
                }
                break;
            default:
                break;
        }
        if (swiping || closingTap) {
            // the menu handles this touch; the screen under it does not see it
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Opens or closes the menu for a horizontal move; false if the move does neither. */
    private boolean startSwipe(float dx, float dy) {
        if (Math.abs(dx) < touchSlop || Math.abs(dx) < 2 * Math.abs(dy)) {
            return false;
        }
        if (opened) {
            boolean backwards = openedDirection == LEFT ? dx < 0 : dx > 0;
            if (backwards) {
                closeMenu();
            }
            return backwards;
        }
        int direction = dx > 0 ? LEFT : RIGHT;
        if (swipeDisabled[direction]) {
            return false;
        }
        openMenu(direction);
        return true;
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean isOnContent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        RectF bounds = new RectF(0, 0, content.getWidth(), content.getHeight());
        content.getMatrix().mapRect(bounds);
        bounds.offset(content.getLeft(), content.getTop());
        return bounds.contains(ev.getX(), ev.getY());
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        for (View view : ignoredViews) {
            if (!view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            if (ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                    && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Builds one horizontal, vertically centred row with the icon and then its title, each at its own
 * size; 12dp of padding sits above, below and after the row and between icon and title, but none
 * before the icon.
 */
package com.share.ibaby.widgets.menu;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of a {@link SlideMenu}: an icon and its title; the caller sets its click listener.
 */
public class MenuItem extends LinearLayout {

    public MenuItem(Context context, int iconResId, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp turned into pixels with the screen density, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setText(title);
        text.setPadding(padding, 0, 0, 0);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}

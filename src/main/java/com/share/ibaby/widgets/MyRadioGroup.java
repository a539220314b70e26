/*
 * Makes RadioButtons anywhere below this layout behave as one radio group, not only its direct
 * children. When a child is added, watch walks its subtree, gives each RadioButton an id if it
 * lacks one and attaches the shared button listener. A button turning checked calls setCheckedId,
 * which unchecks the button checked before (found by id), records the new id and tells the group's
 * listener. protectFromCheckedChange is raised while unchecking, so that callback is not taken as
 * a new choice.
 */
package com.share.ibaby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit inside nested layouts (a tab bar whose buttons carry
 * badges): checking one of them unchecks the others and tells the listener.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Id of the checked button, or NO_ID while none has been checked.
     */
    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Uncheck events are ignored, so only a button becoming checked changes the group.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(button.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
        init();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only views added to this layout directly are seen; the buttons nested in them are found
        // by walking the subtree at that moment.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                watch(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /** Hooks every RadioButton found in the added child, however deep. */
    private void watch(View child) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            // setCheckedId finds the previous button by id, so every button needs one;
            // generateViewId supplies a unique id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(buttonListener);
            // A button already checked in the layout becomes the group's choice; if two are
            // checked, the later one found wins and unchecks the earlier.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // Checking the current button again does nothing, and the listener is not called twice.
        if (id == checkedId) {
            return;
        }
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID) {
            // findViewById searches the whole subtree, so buttons inside inner layouts are found
            // too.
            View previous = findViewById(checkedId);
            if (previous instanceof RadioButton) {
                ((RadioButton) previous).setChecked(false);
            }
        }
        protectFromCheckedChange = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}

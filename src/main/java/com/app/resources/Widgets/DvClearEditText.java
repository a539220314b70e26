/*
 * An EditText that keeps a clear icon in its right compound-drawable slot, shown only while the
 * field has focus and holds text. Focus changes and text changes both recompute the icon's
 * visibility from the stored focus flag. A touch released on the icon empties the text.
 */
package com.app.resources.Widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.app.resources.ResourceIds.DrawableIds;

/** An EditText with a clear button at its right end, shown while it has focus and text. */
public class DvClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
	private final Drawable clearDrawable;
	private boolean hasFocus;

	public DvClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A right drawable set in XML is reused as the clear icon; otherwise the resource icon is
		// used. Bounds are set here because setCompoundDrawables does not size drawables itself.
		Drawable right = getCompoundDrawables()[2];
		clearDrawable = right != null ? right : getResources().getDrawable(DrawableIds.delete_selector);
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon area is the band between the total right padding (padding plus drawable) and
		// the plain right padding; slot 2 is non-null only while the icon is shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		setClearIconVisible(hasFocus && s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}
}

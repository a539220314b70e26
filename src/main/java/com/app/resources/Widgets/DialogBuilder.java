/*
 * Wraps an inflated alert layout in a themed Dialog and fills it through chained setters. builder,
 * or its alias build, must run first: it creates the dialog and looks up the views that every
 * setter and show use. It leaves all five sections GONE, so only the parts a setter touched
 * appear. Each button's click runs the caller's listener, if there is one, and then dismisses the
 * dialog.
 */
package com.app.resources.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.resources.ResourceIds.LayoutIds;
import com.app.resources.ResourceIds.StyleIds;
import com.app.resources.ResourceIds.ViewIds;

/** An alert dialog: title, message or custom view, and up to two buttons; built by chained calls. */
public class DialogBuilder {
	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private FrameLayout addView;
	private Button btnNeg;
	private Button btnPos;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Calling this again inflates a fresh layout and replaces the dialog, which drops anything set
	 * before.
	 */
	public DialogBuilder builder() {
		View view = LayoutInflater.from(context).inflate(LayoutIds.view_alertdialog, null);
		txtTitle = (TextView) view.findViewById(ViewIds.txt_title);
		txtMsg = (TextView) view.findViewById(ViewIds.txt_msg);
		addView = (FrameLayout) view.findViewById(ViewIds.add_view);
		btnNeg = (Button) view.findViewById(ViewIds.btn_neg);
		btnPos = (Button) view.findViewById(ViewIds.btn_pos);
		txtTitle.setVisibility(View.GONE);
		txtMsg.setVisibility(View.GONE);
		addView.setVisibility(View.GONE);
		btnNeg.setVisibility(View.GONE);
		btnPos.setVisibility(View.GONE);
		dialog = new Dialog(context, StyleIds.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public DialogBuilder build() {
		return builder();
	}

	public DialogBuilder setTitle(String title) {
		txtTitle.setText(title);
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogBuilder setMessage(String message) {
		txtMsg.setText(message);
		txtMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogBuilder setView(View view) {
		// Clears the slot first, so a second setView replaces the custom view rather than stacking
		// it.
		addView.removeAllViews();
		addView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView.setVisibility(View.VISIBLE);
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(btnPos, text, listener);
	}

	public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(btnNeg, text, listener);
	}

	private DialogBuilder setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// The wrapper closes the dialog after the listener runs, so a null listener still gives a
		// button that just closes it.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/** Shows the dialog; without any button it gets an OK button that closes it. */
	public void show() {
		// Buttons count as set when they are VISIBLE. If neither is shown, a positive button with
		// the default label and no listener is added, so the dialog can always be closed by a
		// button.
		if (btnPos.getVisibility() != View.VISIBLE && btnNeg.getVisibility() != View.VISIBLE)
			setPositiveButton("\u786e\u5b9a", null);
		dialog.show();
	}

	public void showDialog() {
		show();
	}
}

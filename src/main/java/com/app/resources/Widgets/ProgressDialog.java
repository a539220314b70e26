/*
 * A themed spinner dialog. Its layout is set in the constructor, so setMessage can find the
 * message view at once, and touching outside never closes it.
 */
package com.app.resources.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ResourceIds.LayoutIds;
import com.app.resources.ResourceIds.StyleIds;
import com.app.resources.ResourceIds.ViewIds;

/** A small dialog with a spinner and an optional message. */
public class ProgressDialog extends Dialog {

	protected ProgressDialog(Context context) {
		super(context, StyleIds.CustomProgressDialog);
		setContentView(LayoutIds.customprogressdialog);
		setCanceledOnTouchOutside(false);
	}

	public static ProgressDialog create(Context context) {
		return new ProgressDialog(context);
	}

	public ProgressDialog setMessage(CharSequence message) {
		TextView text = (TextView) findViewById(ViewIds.id_tv_loadingmsg);
		text.setText(message);
		// An empty or null message hides the text view, leaving only the spinner.
		text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		return this;
	}
}

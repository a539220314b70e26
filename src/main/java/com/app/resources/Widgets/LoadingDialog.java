/*
 * A ProgressDialog subclass whose only entry point, show, sets the message, the cancel behaviour
 * and the cancel listener and displays the dialog before returning, so callers get a dialog that
 * is already on screen.
 */
package com.app.resources.Widgets;

import android.content.Context;
import android.content.DialogInterface;

/** The progress dialog shown at once with a message. */
public class LoadingDialog extends ProgressDialog {

	private LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}

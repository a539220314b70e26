package com.app.resources.Widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.resources.ResourceIds.StringIds;

/** A dialog showing a message, with a close button. */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context) {
		super(context);
		setButton(BUTTON_NEGATIVE, context.getString(StringIds.dialog_close), (DialogInterface.OnClickListener) null);
	}
}

/*
 * Builds dialogs by chaining builder() and the title, body and button setters of DialogBuilder in
 * one expression. Each factory returns that builder so the caller can change it further or display
 * it. The factories differ only in whether the body is text or a custom view, and in whether a
 * negative button is set.
 */
package com.dv.Utils;

import android.content.Context;
import android.view.View;

import com.app.resources.Widgets.DialogBuilder;

public class DialogUtils {

	public static DialogBuilder showConfirmDialog(Context context,
			String title, String content, String yesText,
			View.OnClickListener yesSwitch, String noText,
			View.OnClickListener noSwitch) {

		return new DialogBuilder(context).builder().setTitle(title).setMessage(content)
				.setPositiveButton(yesText, yesSwitch).setNegativeButton(noText, noSwitch);
	}

	public static DialogBuilder showDialogWithView(Context context,
			String title, View content, String yesText,
			View.OnClickListener yesSwitch, String noText,
			View.OnClickListener noSwitch) {

		return new DialogBuilder(context).builder().setTitle(title).setView(content)
				.setPositiveButton(yesText, yesSwitch).setNegativeButton(noText, noSwitch);
	}

	/**
	 * Only a positive button is set, and its label is the fixed escaped string, so this dialog
	 * gets no negative button.
	 */
	public static DialogBuilder showSimpleDialog(Context context, String title,
			String content, View.OnClickListener yesSwitch) {

		return new DialogBuilder(context).builder().setTitle(title).setMessage(content)
				.setPositiveButton("\u786e\u5b9a", yesSwitch);
	}
}

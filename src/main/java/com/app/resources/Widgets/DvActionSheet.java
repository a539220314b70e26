/*
 * Shows a list of text items in a dialog anchored to the bottom of the screen, with a cancel line
 * below them. builder() must run first, because it inflates the layout and creates the dialog that
 * setCancelable, setCanceledOnTouchOutside, the item clicks and show() all use. addSheetItem only
 * makes TextViews and keeps them in order. show() attaches the ones not yet attached at a fixed
 * 45dp height, then opens the dialog.
 */
package com.app.resources.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.resources.ResourceIds.LayoutIds;
import com.app.resources.ResourceIds.StyleIds;
import com.app.resources.ResourceIds.ViewIds;

import java.util.ArrayList;
import java.util.List;

/** An iOS-style action sheet: a list of items sliding up from the bottom, and a cancel line. */
public class DvActionSheet {
	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	/**
	 * Items wait here until show() puts them into content; an item's position in this list, plus
	 * one, is the number its listener receives.
	 */
	private final List<TextView> items = new ArrayList<TextView>();

	public DvActionSheet(Context context) {
		this.context = context;
	}

	public DvActionSheet builder() {
		View view = LayoutInflater.from(context).inflate(LayoutIds.view_actionsheet, null);
		// The minimum width is the full screen width in pixels, so the sheet spans the display.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		content = (LinearLayout) view.findViewById(ViewIds.lLayout_content);
		view.findViewById(ViewIds.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no item listener is called.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, StyleIds.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public DvActionSheet setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public DvActionSheet setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Adds an item; its listener gets the item's number, counted from 1. */
	public DvActionSheet addSheetItem(String name, SheetItemColor color, final SheetItemClickListener listener) {
		// Computed when the item is added, so the first item gets 1 and the third gets 3, whatever
		// the order of clicks.
		final int which = items.size() + 1;
		TextView item = new TextView(context);
		item.setText(name);
		item.setTextSize(18);
		item.setTextColor(color.color);
		item.setGravity(Gravity.CENTER);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees a closing
				// sheet.
				dialog.dismiss();
				if (listener != null)
					listener.onItemClick(which);
			}
		});
		items.add(item);
		return this;
	}

	public DvActionSheet addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Wraps the other listener type so both overloads share one click path; a null listener
		// still makes an item that just closes the sheet.
		return addSheetItem(name, color, new SheetItemClickListener() {
			@Override
			public void onItemClick(int which) {
				if (listener != null)
					listener.onClick(which);
			}
		});
	}

	public void show() {
		// 45dp turned into pixels: at density 2.0 this is 90, and the cast drops any fraction.
		int height = (int) (45 * context.getResources().getDisplayMetrics().density);
		// Items that already have a parent are skipped, so a second show() adds only items added
		// since the first.
		for (TextView item : items)
			if (item.getParent() == null)
				content.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, height);
		dialog.show();
	}

	public interface SheetItemClickListener {
		void onItemClick(int which);
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Colour value parsed once, when the enum constant is created.
		 */
		Blue(Color.parseColor("#037BFF"));

		final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}
}

/*
 * Opens a 24-hour TimePickerDialog when a time field from FormViewBuilder is tapped. The dialog is
 * seeded from the field's current text, and this listener picks the time-set listener that writes
 * the chosen time back.
 */
package com.yw.thebest.util;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class TimePickerClickListener implements View.OnClickListener {
	private final boolean withSeconds;
	final FormViewBuilder form;

	TimePickerClickListener(FormViewBuilder form, boolean withSeconds) {
		this.form = form;
		this.withSeconds = withSeconds;
	}

	@Override
	public void onClick(View v) {
		TimePickerDialog dialog = null;

		// An empty field opens at 00:00, and ToggleTimeSetListener chooses the HH:mm or HH:mm:ss
		// format from withSeconds.
		if (TextUtils.isEmpty(((EditText) v).getText().toString())) {
			dialog = new TimePickerDialog(form.activity, new ToggleTimeSetListener(
					TimePickerClickListener.this, withSeconds, v),
					0, 0, true);
		} else {
			// Only hours and minutes are parsed, e.g. "09:30:00" opens at 9:30; the seconds are
			// always rewritten as 00.
			String[] timeStr = ((EditText) v).getText().toString().split(":");

			if (withSeconds) {
				dialog = new TimePickerDialog(form.activity, new TimeSetWithSecondsListener(
						TimePickerClickListener.this, v),
						Integer.valueOf(timeStr[0]), Integer.valueOf(timeStr[1]),
						true);
			} else {
				dialog = new TimePickerDialog(form.activity, new TimeSetListener(
						TimePickerClickListener.this, v),
						Integer.valueOf(timeStr[0]), Integer.valueOf(timeStr[1]),
						true);
			}
		}

		dialog.show();
	}
}

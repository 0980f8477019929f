/*
 * Time picker callback that passes the picked hour and minute to Remind.setTime with the index
 * fixed when the picker opened, so the answer either edits that entry or appends a new one.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Writes the picked time into reminder entry index (-1 appends it).
 */
class RemindTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final Remind remind;
	private final int index;

	RemindTimeSetListener(Remind remind, int index) {
		this.remind = remind;
		this.index = index;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		remind.setTime(index, hourOfDay, minute);
	}
}

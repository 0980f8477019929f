/*
 * Writes a picked time into the target EditText as HH:mm:ss; the picker offers no seconds, so they
 * are always "00".
 */
package com.yw.thebest.util;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.DecimalFormat;

class TimeSetWithSecondsListener implements
		TimePickerDialog.OnTimeSetListener {
	private final View target;
	final TimePickerClickListener parent;

	TimeSetWithSecondsListener(TimePickerClickListener parent, View target) {
		this.parent = parent;
		this.target = target;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// E.g. 14 and 7 become "14:07:00".
		DecimalFormat format = new DecimalFormat("00");
		((EditText) target).setText(new StringBuilder().append(format.format(hourOfDay))
				.append(":").append(format.format(minute)).append(":")
				.append("00").toString());
	}
}

/*
 * Opens a 24-hour time picker that starts at the end calendar's hour and minute. The result goes
 * to a DeviceHistoryEndTimeSetListener built on this listener.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class DeviceHistoryEndTimeClickListener implements View.OnClickListener {

	final DeviceHistory history;

	DeviceHistoryEndTimeClickListener(DeviceHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		new TimePickerDialog(
			history, new DeviceHistoryEndTimeSetListener(this), 
				history.endCalendar.get(Calendar.HOUR_OF_DAY),
				history.endCalendar.get(Calendar.MINUTE), true).show();
	}
}

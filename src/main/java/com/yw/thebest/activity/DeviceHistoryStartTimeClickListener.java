/*
 * Opens a 24-hour time picker that starts at the start calendar's hour and minute. The result goes
 * to a DeviceHistoryStartTimeSetListener built on this listener.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class DeviceHistoryStartTimeClickListener implements View.OnClickListener {

	final DeviceHistory history;

	DeviceHistoryStartTimeClickListener(DeviceHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		new TimePickerDialog(
			history, new DeviceHistoryStartTimeSetListener(this), 
				history.startCalendar.get(Calendar.HOUR_OF_DAY),
				history.startCalendar.get(Calendar.MINUTE), true).show();
	}
}

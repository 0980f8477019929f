/*
 * Opens a date picker that starts at the year, month and day of the history screen's start
 * calendar. The picked date is handled by a DeviceHistoryDateSetListener built on this listener.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DeviceHistoryDateClickListener implements View.OnClickListener {
	final DeviceHistory history;

	DeviceHistoryDateClickListener(DeviceHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		new DatePickerDialog(
			history, new DeviceHistoryDateSetListener(this), 
				history.startCalendar.get(Calendar.YEAR),
				history.startCalendar.get(Calendar.MONTH), 
				history.startCalendar.get(Calendar.DATE)).show();
	}
}

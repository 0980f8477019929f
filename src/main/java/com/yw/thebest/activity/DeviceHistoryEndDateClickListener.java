/*
 * Opens a date picker seeded from DeviceHistory's endCalendar; DeviceHistoryEndDateSetListener
 * receives the chosen date.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DeviceHistoryEndDateClickListener implements View.OnClickListener {

	/**
	 * The activity whose endCalendar seeds the picker. The set listener is built with this
	 * listener, which exposes this field.
	 */
	final DeviceHistory history;

	DeviceHistoryEndDateClickListener(DeviceHistory history) {
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		// The picker opens on the current end date.
		new DatePickerDialog(
			history, new DeviceHistoryEndDateSetListener(this),
				history.endCalendar.get(Calendar.YEAR),
				history.endCalendar.get(Calendar.MONTH),
				history.endCalendar.get(Calendar.DATE)).show();
	}
}

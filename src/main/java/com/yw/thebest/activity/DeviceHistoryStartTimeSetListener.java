/*
 * Writes the picked hour and minute into the history screen's start calendar and leaves its date
 * as it was. It then rebuilds startDate from that calendar and shows the time in the start-time
 * field, reaching the screen through the click listener that opened the picker.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class DeviceHistoryStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final DeviceHistoryStartTimeClickListener timeClickListener;

	DeviceHistoryStartTimeSetListener(DeviceHistoryStartTimeClickListener timeClickListener) {
		this.timeClickListener = timeClickListener;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		timeClickListener.history.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		timeClickListener.history.startCalendar.set(Calendar.MINUTE, minute);

		timeClickListener.history.startDate = timeClickListener.history.startCalendar.getTime();
		timeClickListener.history.startTimeEdit.setText(
			timeClickListener.history.timeFormat.format(timeClickListener.history.startDate));
	}
}

/*
 * Writes the picked hour and minute into the history screen's end calendar and leaves its date as
 * it was. It then rebuilds endDate from that calendar and shows the time in the end-time field,
 * reaching the screen through the click listener that opened the picker.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class DeviceHistoryEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final DeviceHistoryEndTimeClickListener timeClickListener;

	DeviceHistoryEndTimeSetListener(DeviceHistoryEndTimeClickListener timeClickListener) {
		this.timeClickListener = timeClickListener;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		timeClickListener.history.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		timeClickListener.history.endCalendar.set(Calendar.MINUTE, minute);

		timeClickListener.history.endDate = timeClickListener.history.endCalendar.getTime();
		timeClickListener.history.endTimeEdit.setText(
			timeClickListener.history.timeFormat.format(timeClickListener.history.endDate));
	}
}

/*
 * Applies a picked date to both ends of the history query range. The start keeps its hour and
 * minute, and the end moves to 23:59 on the same day, so one pick selects that whole day. The Date
 * fields are then rebuilt from both calendars, and the date fields and the end-time field are
 * refreshed.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

// 日期选择器事件处理
class DeviceHistoryDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DeviceHistoryDateClickListener dateClickListener;

	DeviceHistoryDateSetListener(DeviceHistoryDateClickListener dateClickListener) {
		this.dateClickListener = dateClickListener;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear, 
		int dayOfMonth) {
		dateClickListener.history.startCalendar.set(Calendar.YEAR, year);
		dateClickListener.history.startCalendar.set(Calendar.MONTH, monthOfYear);
		dateClickListener.history.startCalendar.set(Calendar.DATE, dayOfMonth);

		dateClickListener.history.endCalendar.set(Calendar.YEAR, year);
		dateClickListener.history.endCalendar.set(Calendar.MONTH, monthOfYear);
		dateClickListener.history.endCalendar.set(Calendar.DATE, dayOfMonth);
		// The end is forced to 23:59 on the chosen day. Its seconds and milliseconds keep whatever
		// the calendar already held.
		dateClickListener.history.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		dateClickListener.history.endCalendar.set(Calendar.MINUTE, 59);

		// startDate and endDate are separate values taken from the calendars, so they must be
		// refreshed after every calendar change or the range keeps the old day.
		dateClickListener.history.startDate = dateClickListener.history.startCalendar.getTime();
		dateClickListener.history.endDate = dateClickListener.history.endCalendar.getTime();

		dateClickListener.history.startDateEdit.setText(
			dateClickListener.history.dateFormat.format(dateClickListener.history.startDate));
		dateClickListener.history.endDateEdit.setText(
			dateClickListener.history.dateFormat.format(dateClickListener.history.endDate));

		// The end-time text is rewritten because its hour and minute just changed. The start-time
		// text is left alone because the start's time of day was not touched.
		dateClickListener.history.endTimeEdit.setText(
			dateClickListener.history.timeFormat.format(dateClickListener.history.endDate));
	}
}

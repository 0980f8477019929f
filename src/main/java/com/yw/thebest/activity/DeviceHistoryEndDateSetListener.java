/*
 * Moves only the end of the history range to the picked date and keeps its hour and minute. It
 * then rebuilds endDate from the end calendar and shows the new date in the end-date field.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

// 日期选择器事件处理
class DeviceHistoryEndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DeviceHistoryEndDateClickListener dateClickListener;

	DeviceHistoryEndDateSetListener(DeviceHistoryEndDateClickListener dateClickListener) {
		this.dateClickListener = dateClickListener;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		dateClickListener.history.endCalendar.set(Calendar.YEAR, year);
		dateClickListener.history.endCalendar.set(Calendar.MONTH, monthOfYear);
		dateClickListener.history.endCalendar.set(Calendar.DATE, dayOfMonth);

		// endDate must be recomputed here, because it does not follow later changes to endCalendar
		// on its own.
		dateClickListener.history.endDate = dateClickListener.history.endCalendar.getTime();

		dateClickListener.history.endDateEdit.setText(
			dateClickListener.history.dateFormat.format(dateClickListener.history.endDate));
	}
}

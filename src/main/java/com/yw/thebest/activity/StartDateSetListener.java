/*
 * Writes the picked start date into MileageCount's startCalendar, then refreshes startDate and the
 * start-date field from it.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final StartDateClickListener startDateClick;

    StartDateSetListener(StartDateClickListener startDateClick) {
        this.startDateClick = startDateClick;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Only year, month and day change, so a start time already chosen stays, e.g. 08:15
        // remains after the day moves to the 3rd.
        startDateClick.mileageActivity.startCalendar.set(Calendar.YEAR, year);
        startDateClick.mileageActivity.startCalendar.set(Calendar.MONTH,
                monthOfYear);
        startDateClick.mileageActivity.startCalendar.set(Calendar.DATE,
                dayOfMonth);
        // startDate must be refreshed here because MileageQueryClickListener reads startDate, not
        // the calendar.
        startDateClick.mileageActivity.startDate = startDateClick.mileageActivity.startCalendar
                .getTime();
        startDateClick.mileageActivity.startDateInput.setText(startDateClick.
                mileageActivity.dateFormat
                .format(startDateClick.mileageActivity.startDate));
    }
}

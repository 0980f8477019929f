/*
 * Writes the date picked for the end of the mileage range into MileageCount's endCalendar, then
 * refreshes endDate and the end-date field from it.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EndDateClickListener endDateClick;

    EndDateSetListener(EndDateClickListener endDateClick) {
        this.endDateClick = endDateClick;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Only year, month and day are set, so an end time already chosen stays; monthOfYear is
        // zero-based like Calendar.MONTH, e.g. March arrives as 2 and is stored as 2.
        endDateClick.mileageActivity.endCalendar.set(Calendar.YEAR, year);
        endDateClick.mileageActivity.endCalendar.set(Calendar.MONTH, monthOfYear);
        endDateClick.mileageActivity.endCalendar.set(Calendar.DATE, dayOfMonth);
        // endDate must be read again after the calendar changes, because MileageQueryClickListener
        // compares and formats endDate, not the calendar.
        endDateClick.mileageActivity.endDate = endDateClick.mileageActivity.endCalendar.getTime();
        endDateClick.mileageActivity.endDateInput.setText(endDateClick.mileageActivity.dateFormat
                .format(endDateClick.mileageActivity.endDate));
    }
}

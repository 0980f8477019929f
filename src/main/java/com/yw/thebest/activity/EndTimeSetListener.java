/*
 * Stores the time picked for the end into endCalendar's hour and minute, then updates endDate and
 * the end-time field from the calendar.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EndTimeClickListener endTimeClick;

    EndTimeSetListener(EndTimeClickListener endTimeClick) {
        this.endTimeClick = endTimeClick;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date fields and seconds stay as they were, e.g. picking 18:30 when the end date is
        // the 5th gives the 5th at 18:30.
        endTimeClick.mileageActivity.endCalendar.set(Calendar.HOUR_OF_DAY,
                hourOfDay);
        endTimeClick.mileageActivity.endCalendar.set(Calendar.MINUTE, minute);
        endTimeClick.mileageActivity.endDate = endTimeClick.mileageActivity.endCalendar.getTime();
        endTimeClick.mileageActivity.endTimeInput.setText(endTimeClick.mileageActivity.timeFormat
                .format(endTimeClick.mileageActivity.endDate));
    }
}

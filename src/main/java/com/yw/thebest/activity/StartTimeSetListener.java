/*
 * Stores the picked start time into startCalendar's hour and minute, then refreshes startDate and
 * the start-time field.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final StartTimeClickListener startTimeClick;

    StartTimeSetListener(StartTimeClickListener startTimeClick) {
        this.startTimeClick = startTimeClick;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date and seconds stay unchanged, e.g. picking 07:45 when the start date is the 3rd
        // gives the 3rd at 07:45.
        startTimeClick.mileageActivity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        startTimeClick.mileageActivity.startCalendar.set(Calendar.MINUTE,
                minute);
        startTimeClick.mileageActivity.startDate = startTimeClick.mileageActivity.startCalendar
                .getTime();
        // The field shows only the time, formatted with timeFormat.
        startTimeClick.mileageActivity.startTimeInput.setText(startTimeClick.
                mileageActivity.timeFormat
                .format(startTimeClick.mileageActivity.startDate));
    }
}

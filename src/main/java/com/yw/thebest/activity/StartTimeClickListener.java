/*
 * Opens a time picker for the start of the mileage range, preset to startCalendar's hour and
 * minute, with StartTimeSetListener receiving the result.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class StartTimeClickListener implements View.OnClickListener {

    StartTimeClickListener(MileageCount activity) {
        this.mileageActivity = activity;
    }

    final MileageCount mileageActivity;

    @Override
    public void onClick(View v) {
        // The true argument selects 24-hour display.
        new TimePickerDialog(this.mileageActivity, new StartTimeSetListener(this),
                this.mileageActivity.startCalendar.get(Calendar.HOUR_OF_DAY),
                this.mileageActivity.startCalendar.get(Calendar.MINUTE), true).show();
    }
}

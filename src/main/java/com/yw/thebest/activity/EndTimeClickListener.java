/*
 * Opens a time picker for the end of the mileage range, preset to endCalendar's hour and minute,
 * and hands the choice to EndTimeSetListener.
 */
package com.yw.thebest.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class EndTimeClickListener implements View.OnClickListener {

    EndTimeClickListener(MileageCount activity) {
        this.mileageActivity = activity;
    }

    final MileageCount mileageActivity;

    @Override
    public void onClick(View v) {
        // The final true argument selects 24-hour display.
        new TimePickerDialog(this.mileageActivity, new EndTimeSetListener(this),
                this.mileageActivity.endCalendar.get(Calendar.HOUR_OF_DAY),
                this.mileageActivity.endCalendar.get(Calendar.MINUTE), true).show();
    }

}

/*
 * Opens a date picker for the start of the mileage range, preset to startCalendar's year, month
 * and day, and passes the choice to StartDateSetListener.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener {

    StartDateClickListener(MileageCount activity) {
        this.mileageActivity = activity;
    }

    final MileageCount mileageActivity;

    @Override
    public void onClick(View v) {
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so no offset is
        // applied.
        new DatePickerDialog(this.mileageActivity, new StartDateSetListener(this),
                this.mileageActivity.startCalendar.get(Calendar.YEAR),
                this.mileageActivity.startCalendar.get(Calendar.MONTH),
                this.mileageActivity.startCalendar.get(Calendar.DATE)).show();
    }

}

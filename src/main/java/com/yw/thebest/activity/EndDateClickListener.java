/*
 * Opens a date picker for MileageCount's end date, seeded from its endCalendar; EndDateSetListener
 * receives the chosen date.
 */
package com.yw.thebest.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class EndDateClickListener implements View.OnClickListener {

    EndDateClickListener(MileageCount activity) {
        this.mileageActivity = activity;
    }

    /**
     * The activity that holds endCalendar; the set listener is built with this listener.
     */
    final MileageCount mileageActivity;

    @Override
    public void onClick(View v) {
        // Same as the start picker but reads endCalendar; the month is zero-based, as
        // DatePickerDialog expects.
        new DatePickerDialog(this.mileageActivity, new EndDateSetListener(this),
                this.mileageActivity.endCalendar.get(Calendar.YEAR),
                this.mileageActivity.endCalendar.get(Calendar.MONTH),
                this.mileageActivity.endCalendar.get(Calendar.DATE)).show();
    }

}

/*
 * Query button handler for MileageCount: checks the chosen range and either shows a warning dialog
 * or requests the mileage report.
 */
package com.yw.thebest.activity;

import android.app.AlertDialog;
import android.view.View;

import com.yw.thebest.R;

class MileageQueryClickListener implements View.OnClickListener {
    MileageQueryClickListener(MileageCount activity) {
        this.mileageActivity = activity;
    }

    final MileageCount mileageActivity;

    @Override
    public void onClick(View v) {
        // Only a start strictly later than the end is rejected; equal times pass, e.g. start 10:00
        // with end 09:00 warns, while 10:00 to 10:00 queries.
        if(this.mileageActivity.startDate.after(this.mileageActivity.endDate)) {
            AlertDialog notice = new AlertDialog.Builder(this.mileageActivity).setTitle(R.string.waring)
                    .setMessage(R.string.waring_start_time_is_after_end)
                    .setOnCancelListener(new StartAfterEndCancelListener(this)).create();
            notice.setButton(this.mileageActivity.getString(R.string.confirm),
                    new StartAfterEndOkListener(this));
            notice.show();
        }
        else {
            // Both dates are sent as strings formatted with dateTimeFormat.
            this.mileageActivity.requestReport(this.mileageActivity.dateTimeFormat
                            .format(this.mileageActivity.startDate),
                    this.mileageActivity.dateTimeFormat
                            .format(this.mileageActivity.endDate));
        }
    }
}

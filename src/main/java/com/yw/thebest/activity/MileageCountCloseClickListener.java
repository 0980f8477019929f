/*
 * Close button handler for the mileage screen; it finishes MileageCount without querying or saving
 * the chosen dates.
 */
package com.yw.thebest.activity;

import android.view.View;

class MileageCountCloseClickListener implements View.OnClickListener {

    MileageCountCloseClickListener(MileageCount activity) {
        this.mileageActivity = activity;
    }

    final MileageCount mileageActivity;

    @Override
    public void onClick(View v) {
        this.mileageActivity.finish();
    }
}

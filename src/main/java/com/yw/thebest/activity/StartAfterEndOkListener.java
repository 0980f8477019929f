/*
 * Confirm button handler for the start-after-end warning; it dismisses the dialog and leaves the
 * dates for the user to correct.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class StartAfterEndOkListener implements DialogInterface.OnClickListener {

    final MileageQueryClickListener queryListener;

    StartAfterEndOkListener(MileageQueryClickListener listener) {
        this.queryListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

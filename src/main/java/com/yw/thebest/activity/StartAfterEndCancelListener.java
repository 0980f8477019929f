/*
 * Cancel handler for the start-after-end warning from MileageQueryClickListener; it only dismisses
 * the dialog, so no report is requested.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class StartAfterEndCancelListener implements DialogInterface.OnCancelListener {

    final MileageQueryClickListener queryListener;

    StartAfterEndCancelListener(MileageQueryClickListener listener) {
        this.queryListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}

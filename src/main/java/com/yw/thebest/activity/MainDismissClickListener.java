/*
 * Dialog button handler for the Main screen that only dismisses the dialog, leaving the activity
 * and process running.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class MainDismissClickListener implements
        DialogInterface.OnClickListener {

    final Main mainActivity;

    MainDismissClickListener(Main parentActivity) {
        this.mainActivity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

/*
 * Confirm handler for Main's exit dialog: dismisses the dialog and then kills the app's own
 * process, closing all its activities together.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.os.Process;

class MainExitConfirmListener implements
        DialogInterface.OnClickListener {

    final Main mainActivity;

    MainExitConfirmListener(Main parentActivity) {
        this.mainActivity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Process.killProcess(Process.myPid());
    }

}

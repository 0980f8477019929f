/*
 * Confirm handler for Login's exit dialog: dismisses the dialog, then kills the app's own process,
 * ending every activity in it at once.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.os.Process;

class LoginExitConfirmListener implements
        DialogInterface.OnClickListener {

    final Login loginActivity;

    LoginExitConfirmListener(Login login) {
        this.loginActivity = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Process.killProcess(Process.myPid());
    }

}

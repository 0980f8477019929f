/*
 * Dialog button handler for the Login screen that only dismisses the dialog it is attached to,
 * leaving the activity as it is.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class LoginDismissClickListener implements
        DialogInterface.OnClickListener {

    final Login loginActivity;

    LoginDismissClickListener(Login login) {
        this.loginActivity = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

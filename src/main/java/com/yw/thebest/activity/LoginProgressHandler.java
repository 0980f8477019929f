/*
 * Builds and shows a new spinning progress dialog with the loading text on the Login screen for
 * each message, keeping it in progressDialog so LoginDismissHandler can close it.
 */
package com.yw.thebest.activity;

import android.app.ProgressDialog;
import android.os.Handler;

import com.yw.thebest.R;

class LoginProgressHandler extends Handler {

    final Login loginActivity;

    LoginProgressHandler(Login login) {
        loginActivity = login;
    }

    public void handleMessage(android.os.Message msg) {
        try {
            super.handleMessage(msg);

            loginActivity.progressDialog = new ProgressDialog(loginActivity);
            loginActivity.progressDialog.setMessage(loginActivity
                    .getResources().getString(R.string.loading));
            // Not cancelable, so the back key cannot close it; only a dismiss call does.
            loginActivity.progressDialog.setCancelable(false);
            loginActivity.progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loginActivity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

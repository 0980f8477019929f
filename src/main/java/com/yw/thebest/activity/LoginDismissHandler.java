/*
 * Closes the Login screen's progress dialog when a message arrives; the null check lets it run
 * even if no LoginProgressHandler message has created one yet.
 */
package com.yw.thebest.activity;

import android.os.Handler;

class LoginDismissHandler extends Handler {

    final Login loginActivity;

    LoginDismissHandler(Login login) {
        loginActivity = login;
    }

    public void handleMessage(android.os.Message msg) {
        try {
            super.handleMessage(msg);

            if (loginActivity.progressDialog != null) {
                loginActivity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the internet-error warning string as a toast on the Login screen for each message it
 * receives; any exception during this is printed rather than thrown.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.widget.Toast;

import com.yw.thebest.R;

class LoginErrorHandler extends Handler {

    final Login loginActivity;

    LoginErrorHandler(Login login) {
        loginActivity = login;
    }

    public void handleMessage(android.os.Message msg) {
        try {
            super.handleMessage(msg);

            Toast.makeText(loginActivity,
                    R.string.waring_internet_error,
                    3000).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Saves the login type chosen in the Login screen's selector into the shared UserSession each time
 * the selection changes.
 */
package com.yw.thebest.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.util.UserSession;

class LoginItemSelectedListener implements
        AdapterView.OnItemSelectedListener {

    final Login loginActivity;

    LoginItemSelectedListener(Login login) {
        this.loginActivity = login;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Types are one-based while positions start at 0, so the first entry stores 1 and the
        // third stores 3.
        UserSession.getInstance(loginActivity).setLoginType(position + 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}

/*
 * Keeps separate name and password entries for Login's two tabs while they share one pair of input
 * fields. On each tab change it stores what is in the fields as the other tab's values, loads the
 * saved values of the tab now shown, and switches the name hint.
 */
package com.yw.thebest.activity;

import android.util.Log;
import android.widget.TabHost;

import com.yw.thebest.R;

class LoginTabChangeListener implements
        TabHost.OnTabChangeListener {

    final Login loginActivity;

    LoginTabChangeListener(Login login) {
        this.loginActivity = login;
    }

    @Override
    public void onTabChanged(String tabId) {
        Log.i(tabId, tabId);
        // Any tab other than userTabTag is handled as the plate tab.
        if (tabId == Login.userTabTag) {
            loginActivity.usernameInput.setHint(R.string.username);

            // Stored values are trimmed, e.g. " abc " typed on the plate tab comes back as "abc".
            loginActivity.plateTabName = loginActivity.usernameInput
                    .getText().toString().trim();
            loginActivity.plateTabPassword = loginActivity.passwordInput
                    .getText().toString().trim();

            loginActivity.usernameInput
                    .setText(loginActivity.userTabName);
            loginActivity.passwordInput
                    .setText(loginActivity.userTabPassword);
        } else {
            loginActivity.usernameInput.setHint(R.string.plate);

            loginActivity.userTabName = loginActivity.usernameInput
                    .getText().toString().trim();
            loginActivity.userTabPassword = loginActivity.passwordInput
                    .getText().toString().trim();

            loginActivity.usernameInput
                    .setText(loginActivity.plateTabName);
            loginActivity.passwordInput
                    .setText(loginActivity.plateTabPassword);
        }
    }

}

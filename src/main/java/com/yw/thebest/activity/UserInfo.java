/*
 * Fills three text lines from the UserSession: the user name, the login type and the selected
 * device name, each placed into its format string. Nothing is requested or written back.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

/**
 * Shows the signed-in account from the session; nothing is requested or saved.
 */
public class UserInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userinfo);
		findViewById(R.id.button_back).setOnClickListener(new FinishUserInfoListener(this));

		// The session is read only once here, so a change made elsewhere shows only when the
		// screen is opened again.
		UserSession session = UserSession.getInstance(this);
		((TextView) findViewById(R.id.textView_username))
				.setText(getString(R.string.userinfo_username, session.getUserName()));
		// Type 0 is the account tab, any other the plate tab.
		((TextView) findViewById(R.id.textView_logintype)).setText(getString(R.string.userinfo_logintype,
				getString(session.getLoginType() == 0 ? R.string.username : R.string.plate)));
		((TextView) findViewById(R.id.textView_device))
				.setText(getString(R.string.userinfo_device, session.getSelectedDeviceName()));
	}
}

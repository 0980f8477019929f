/*
 * Hosts the main screen as a tab host with a single Home tab, whose content is the Home activity
 * started from an Intent, and asks for confirmation before the back key leaves.
 */
package com.yw.thebest.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TabHost;

import com.yw.thebest.R;

/**
 * Opened after login; its one tab hosts Home.
 */
public class Main extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home")
				.setIndicator(getString(R.string.main_tab_home))
				.setContent(new Intent(this, Home.class)));
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}

	/**
	 * Home, the focused tab content, gets the back key first and shows its own exit dialog; this
	 * one only shows when the key reaches Main itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first event of a held key opens a dialog, so holding back does not stack
			// dialogs.
			if (event.getRepeatCount() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.sure_to_exit);
				builder.setTitle(R.string.notice);
				builder.setPositiveButton(R.string.confirm, new MainExitConfirmListener(this));
				builder.setNegativeButton(R.string.cancel, new MainDismissClickListener(this));
				builder.create().show();
			}
			// Every back event is consumed, so the superclass never gets to close the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

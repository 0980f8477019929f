/*
 * Handler that dismisses Setting's shared progress dialog on any message and sets the field to
 * null, so repeated messages do nothing.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class DismissProgressHandler extends Handler {
	
	final Setting settings;

    DismissProgressHandler(Setting setting) {
        settings = setting;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			
			if (settings.progressDialog != null) {
				settings.progressDialog.dismiss();
				settings.progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

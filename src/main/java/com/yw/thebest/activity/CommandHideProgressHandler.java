/*
 * Handler that closes CommandNew's shared progress dialog on any message and clears the field, so
 * a repeated message finds null and does nothing.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class CommandHideProgressHandler extends Handler {
	
	final CommandNew commandNew;

    CommandHideProgressHandler(CommandNew commandNew) {
        this.commandNew = commandNew;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			if (commandNew.progressDialog != null) {
				commandNew.progressDialog.dismiss();
				commandNew.progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

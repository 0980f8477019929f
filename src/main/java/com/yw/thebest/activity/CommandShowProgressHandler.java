/*
 * Handler that, on any message, builds a new spinner progress dialog for CommandNew, stores it in
 * the shared progressDialog field and shows it.
 */
package com.yw.thebest.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.yw.thebest.R;

class CommandShowProgressHandler extends Handler {
	
	final CommandNew commandNew;

    CommandShowProgressHandler(CommandNew commandNew) {
        this.commandNew = commandNew;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			// Any dialog already in the field is replaced without being dismissed; the hide
			// handler dismisses only the one stored last.
			commandNew.progressDialog = new ProgressDialog(commandNew.activity);
			commandNew.progressDialog.setMessage(commandNew.getResources()
					.getString(R.string.commandsendwaitresponse));
			// Not cancelable, so the back key cannot close it.
			commandNew.progressDialog.setCancelable(false);
			commandNew.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			commandNew.progressDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

/*
 * Handler that, on any message, creates a spinner progress dialog for VoiceComm, stores it in the
 * shared progressDialog field and shows it.
 */
package com.yw.thebest.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.yw.thebest.R;

class VoiceCommShowProgressHandler extends Handler {
	
	final VoiceComm voiceComm;

    VoiceCommShowProgressHandler(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			// Overwrites any dialog already stored without dismissing it.
			voiceComm.progressDialog = new ProgressDialog(voiceComm);
			voiceComm.progressDialog.setMessage(voiceComm.getResources()
					.getString(R.string.commandsendwaitresponse));
			// Not cancelable, so the back key cannot close it.
			voiceComm.progressDialog.setCancelable(false);
			voiceComm.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			voiceComm.progressDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

/*
 * Handler that dismisses VoiceComm's shared progress dialog on any message and clears the field,
 * so later messages do nothing.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class VoiceCommHideProgressHandler extends Handler {
	
	final VoiceComm voiceComm;

    VoiceCommHideProgressHandler(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			if (voiceComm.progressDialog != null) {
				voiceComm.progressDialog.dismiss();
				voiceComm.progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

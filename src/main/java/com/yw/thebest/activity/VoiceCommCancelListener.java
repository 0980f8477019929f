/*
 * Cancel handler for a VoiceComm dialog; cancelling only dismisses the dialog.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class VoiceCommCancelListener implements DialogInterface.OnCancelListener {
	
	final VoiceComm voiceComm;

    VoiceCommCancelListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	

}

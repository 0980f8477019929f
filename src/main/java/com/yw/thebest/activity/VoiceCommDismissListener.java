/*
 * Dialog button handler for VoiceComm that only dismisses the dialog, for any button pressed.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class VoiceCommDismissListener implements android.content.DialogInterface.OnClickListener {
	
	final VoiceComm voiceComm;

    VoiceCommDismissListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}

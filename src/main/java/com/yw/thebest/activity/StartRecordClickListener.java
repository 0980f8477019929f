/*
 * View click handler that sends the REC command, with an empty value, through
 * VoiceComm.sendCommand.
 */
package com.yw.thebest.activity;

import android.view.View;

class StartRecordClickListener implements android.view.View.OnClickListener {
	
	final VoiceComm voiceComm;

    StartRecordClickListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onClick(View v) {
		voiceComm.sendCommand("REC", "");

	}

}

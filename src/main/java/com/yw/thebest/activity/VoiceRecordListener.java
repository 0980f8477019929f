/*
 * Recording callback that passes the recorded length in seconds to VoiceComm.sendVoice; the file
 * path it receives is not passed on.
 */
package com.yw.thebest.activity;

import com.yw.thebest.util.RecordButton;

class VoiceRecordListener implements RecordButton.RecordListener {
	
	final VoiceComm voiceComm;

    VoiceRecordListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onRecord(String filepath, float seconds) {
		voiceComm.sendVoice(seconds);

	}
	

}

/*
 * Handler that asks VoiceComm to load new voice entries on every message. Failures are printed,
 * and the next message tries again.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class VoiceCommPollHandler extends Handler {
	
	final VoiceComm voiceComm;

    VoiceCommPollHandler(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			voiceComm.loadNewVoice();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

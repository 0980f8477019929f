/*
 * View click handler that finishes the VoiceComm activity, closing that screen.
 */
package com.yw.thebest.activity;

import android.view.View;

class VoiceCommFinishListener implements android.view.View.OnClickListener {
	
	final VoiceComm voiceComm;

    VoiceCommFinishListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onClick(View v) {
		voiceComm.finish();
	}
}

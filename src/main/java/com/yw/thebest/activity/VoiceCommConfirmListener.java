/*
 * Confirm handler that deletes the voice at VoiceComm's selectedPosition in the adapter list, then
 * closes the dialog.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class VoiceCommConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final VoiceComm voiceComm;

    VoiceCommConfirmListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// selectedPosition is read at click time and must index an existing adapter item.
		voiceComm.deleteVoice(voiceComm.adapter.getItems()
				.get(voiceComm.selectedPosition).getVoiceId());
		dialog.dismiss();

	}

	
}

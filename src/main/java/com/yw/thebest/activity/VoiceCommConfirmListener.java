package com.yw.thebest.activity;

import android.content.DialogInterface;

import com.yw.thebest.model.VoiceCommand;

class VoiceCommConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final VoiceComm voiceComm;

    VoiceCommConfirmListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Deletes the item at selectedPosition as it is at click time; that field must still point
		// to the chosen row.
		voiceComm.deleteVoice(((VoiceCommand) voiceComm.adapter.getItems()
				.get(voiceComm.selectedPosition)).getVoiceId());
		dialog.dismiss();

	}

	
}

package com.yw.thebest.activity;

import android.os.Looper;
import android.widget.Toast;

import com.yw.thebest.R;

import java.util.TimerTask;

class VoiceCommTimeoutTask extends TimerTask {
	
	final VoiceComm voiceComm;

    VoiceCommTimeoutTask(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void run() {
		// Prepares a Looper so the Toast can be shown from the timer thread; it is quit before
		// loop() below, so the thread ends.
		Looper.prepare();
		if (voiceComm.progressDialog != null) {
			Toast.makeText(voiceComm, R.string.commandsendtimeout, 3000)
					.show();
			voiceComm.finishHandler.sendEmptyMessage(0);
		}

		voiceComm.commandTimer.cancel();
		voiceComm.commandTimer.purge();
		voiceComm.commandTimer = null;
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}

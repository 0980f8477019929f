package com.yw.thebest.activity;

import android.os.Looper;
import android.widget.Toast;

import com.yw.thebest.R;

import java.util.TimerTask;

class SettingTimeoutTask extends TimerTask {
	
	final Setting settings;

    SettingTimeoutTask(Setting setting) {
        settings = setting;
    }

	@Override
	public void run() {
		// A Toast needs a Looper on this timer thread; it is quit before loop(), so the thread
		// ends.
		Looper.prepare();
		if (settings.progressDialog != null) {
			Toast.makeText(settings, R.string.commandsendtimeout,
                    3000).show();
			settings.handler.sendEmptyMessage(0);
		}

		settings.timer.cancel();
		settings.timer.purge();
		settings.timer = null;
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}

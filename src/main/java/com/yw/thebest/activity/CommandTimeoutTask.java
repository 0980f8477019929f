package com.yw.thebest.activity;

import android.os.Looper;
import android.widget.Toast;

import com.yw.thebest.R;

import java.util.TimerTask;

class CommandTimeoutTask extends TimerTask {
	
	final Command command;

    CommandTimeoutTask(Command command) {
        this.command = command;
    }

	@Override
	public void run() {
		// A Toast needs a Looper on this timer thread; it is quit before loop(), so the thread ends.
		Looper.prepare();
		if (command.progressDialog != null) {
			Toast.makeText(command, R.string.commandsendtimeout, 3000).show();
			command.handler.sendEmptyMessage(0);
		}

		command.timer = null;
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}

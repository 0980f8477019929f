package com.yw.thebest.activity;

import android.os.Looper;
import android.widget.Toast;

import com.yw.thebest.R;

import java.util.TimerTask;

class CommandNewTimeoutTask extends TimerTask {
	
	final CommandNew commandNew;

    CommandNewTimeoutTask(CommandNew commandNew) {
        this.commandNew = commandNew;
    }

	@Override
	public void run() {
		// A Toast needs a Looper on this timer thread; it is quit before loop(), so the thread ends.
		Looper.prepare();
		if (commandNew.progressDialog != null) {
			Toast.makeText(commandNew.activity, R.string.commandsendtimeout,
                    3000).show();
			commandNew.hideProgressHandler.sendEmptyMessage(0);
		}

		// cancel and purge stop pollTimer from running further tasks.
		commandNew.pollTimer.cancel();
		commandNew.pollTimer.purge();
		commandNew.pollTimer = null;
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}

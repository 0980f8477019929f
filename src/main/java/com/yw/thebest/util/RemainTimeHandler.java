/*
 * Refreshes a RecordButton's display from level messages: msg.what chooses the level icon, and the
 * remaining time is written between the remain and second strings.
 */
package com.yw.thebest.util;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.R;

class RemainTimeHandler extends Handler {
	final RecordButton button;

	/**
	 * No Looper is passed to super, so messages run on the Looper of the thread that constructs
	 * this handler.
	 */
	RemainTimeHandler(RecordButton button) {
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what must be a valid index into levelDrawables; RecordTimer sends levels 0 to 13.
		button.icon.setImageDrawable(button.levelDrawables[msg.what]);
		// Remaining time is MAX_SECONDS minus the elapsed seconds.
		button.remainSeconds = RecordButton.MAX_SECONDS - button.seconds;
		// The int cast truncates, so 47.7 seconds left shows as 47.
		button.remainText.setText(new StringBuilder().append(button.context.getResources().getString(R.string.remain)).append((int) button.remainSeconds)
				.append(button.context.getResources().getString(R.string.second)).toString());
	}
}

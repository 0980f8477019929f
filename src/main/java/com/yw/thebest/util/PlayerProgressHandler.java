/*
 * Runs on the looper of the thread that built the controller. CLIP_READY carries a URL to play,
 * and CLIP_FAILED carries the URL of a failed fetch, reported only while it is still the current
 * clip. Every message, frames and stop included, ends with a redraw of all rows.
 */
package com.yw.thebest.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.yw.thebest.R;

/**
 * Redraws the voice rows for a playing frame (0..2) or the stop (3); plays a fetched clip (4) or
 * reports a failed fetch (5).
 */
class PlayerProgressHandler extends Handler {
	static final int CLIP_READY = 4;
	static final int CLIP_FAILED = 5;
	final PlayerController controller;

	PlayerProgressHandler(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == CLIP_READY) {
			controller.play((String) msg.obj);
		} else if (msg.what == CLIP_FAILED) {
			if (msg.obj.equals(controller.path)) {
				controller.path = "";
				Toast.makeText(controller.context, R.string.waring_internet_error, Toast.LENGTH_SHORT).show();
			}
		}
		controller.notifyDataSetChanged();
	}
}

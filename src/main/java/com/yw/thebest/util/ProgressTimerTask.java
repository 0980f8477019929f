/*
 * Timer tick for a PlayerController. While its player plays, it sends the controller's handler a
 * state that cycles 0, 1, 2. Once the player is not playing, it sends 3 and, if playback had been
 * seen earlier, calls the controller's reset.
 */
package com.yw.thebest.util;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	public boolean wasPlaying = false;
	final PlayerController controller;

	ProgressTimerTask(PlayerController controller) {
		this.controller = controller;
	}

	public void run() {
		if (controller.player.isPlaying()) {

			wasPlaying = true;

			// Pre-increment, then modulo: from 2 the value becomes 3 and wraps to 0.
			controller.state = (++controller.state) % 3;

			Message msg = new Message();
			msg.what = controller.state;
			controller.handler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = 3;
			controller.handler.sendMessage(msg);

			if (wasPlaying) {
				controller.reset();
			}

		}
	}
}

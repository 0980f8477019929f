/*
 * Scheduled by PlayerController.release on the frame timer. It cancels that timer and clears the
 * controller's player only if no newer player replaced it, then frees the captured player outside
 * the lock.
 */
package com.yw.thebest.util;

import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stops a player's frame timer and frees the player, on that timer's thread.
 */
class PlayerReleaseTask extends TimerTask {
	final PlayerController controller;
	final Timer timer;
	final MediaPlayer player;

	PlayerReleaseTask(PlayerController controller, Timer timer, MediaPlayer player) {
		this.controller = controller;
		this.timer = timer;
		this.player = player;
	}

	@Override
	public void run() {
		timer.cancel();
		synchronized (controller) {
			if (controller.player == player) {
				controller.player = null;
			}
		}
		player.release();
	}
}

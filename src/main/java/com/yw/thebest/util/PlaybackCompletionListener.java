/*
 * When MediaPlayer finishes a clip, sets the PlayerController's path to the empty string.
 */
package com.yw.thebest.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayerController controller;

	PlaybackCompletionListener(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		controller.path = "";
	}
}

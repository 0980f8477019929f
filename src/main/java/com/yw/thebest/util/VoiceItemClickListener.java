/*
 * Made by PlayerController.getView on every bind with that row's position, so a recycled bubble
 * always passes the current position on to onItemClick.
 */
package com.yw.thebest.util;

import android.view.View;

/**
 * Plays or stops the clip of one voice row.
 */
class VoiceItemClickListener implements View.OnClickListener {
	final PlayerController controller;
	final int position;

	VoiceItemClickListener(PlayerController controller, int position) {
		this.controller = controller;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		controller.onItemClick(position);
	}
}

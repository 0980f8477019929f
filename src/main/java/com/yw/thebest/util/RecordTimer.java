/*
 * Polling loop for a RecordButton, run as a Runnable. Every 100 ms while the button's state is 1,
 * it adds 0.1 to the elapsed seconds. Unless paused, it also turns the recorder's amplitude into a
 * level from 0 to 13 and sends that level as an empty message to the button's handler.
 */
package com.yw.thebest.util;

class RecordTimer implements Runnable {
	final RecordButton button;

	RecordTimer(RecordButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		// Each run starts the count from zero; the first sample comes only after the first sleep.
		button.seconds = 0;

		while (button.state == 1) {
			try {
				Thread.sleep(100);

				// Time keeps accumulating while paused; only sampling and messages stop.
				button.seconds += 0.1;
				if (!button.paused) {
					button.amplitude = button.recorder.getAmplitude();

					// Bands grow wider at higher amplitudes: e.g. 1500 gives level 4, 7000 gives
					// 10, and anything over 12000 gives 13.
					if (button.amplitude < 600) {
						button.level = 0;
					} else if (button.amplitude > 600
							&& button.amplitude < 1000) {
						button.level = 1;
					} else if (button.amplitude > 1000
							&& button.amplitude < 1200) {
						button.level = 2;
					} else if (button.amplitude > 1200
							&& button.amplitude < 1400) {
						button.level = 3;
					} else if (button.amplitude > 1400
							&& button.amplitude < 1600) {
						button.level = 4;
					} else if (button.amplitude > 1600
							&& button.amplitude < 1800) {
						button.level = 5;
					} else if (button.amplitude > 1800
							&& button.amplitude < 2000) {
						button.level = 6;
					} else if (button.amplitude > 2000
							&& button.amplitude < 3000) {
						button.level = 7;
					} else if (button.amplitude > 3000
							&& button.amplitude < 4000) {
						button.level = 8;
					} else if (button.amplitude > 4000
							&& button.amplitude < 6000) {
						button.level = 9;
					} else if (button.amplitude > 6000
							&& button.amplitude < 8000) {
						button.level = 10;
					} else if (button.amplitude > 8000
							&& button.amplitude < 10000) {
						button.level = 11;
					} else if (button.amplitude > 10000
							&& button.amplitude < 12000) {
						button.level = 12;
					} else if (button.amplitude > 12000) {
						button.level = 13;
					}

					// The level travels as msg.what, with no object attached.
					button.handler.sendEmptyMessage(button.level);
				}
			} catch (InterruptedException e) {
				// An interrupt does not end the loop; only a state other than 1 does.
				e.printStackTrace();
			}
		}
	}
}

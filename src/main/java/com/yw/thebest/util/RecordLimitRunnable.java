/*
 * Posted by RecordButton at the start of a recording and removed when it finishes; if it runs, the
 * clip ends as a release would.
 */
package com.yw.thebest.util;

/**
 * Ends a recording that reaches the longest length.
 */
class RecordLimitRunnable implements Runnable {
	final RecordButton button;

	RecordLimitRunnable(RecordButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.finishRecording();
	}
}

/*
 * Handler bound to the main looper; every message runs one Alert.poll, and a thrown exception is
 * printed so it does not reach the looper.
 */
package com.yw.thebest.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs Alert's alarm poll on the main thread, where SoapRequest must be made.
 */
class AlertPollHandler extends Handler {
	final Alert owner;

	AlertPollHandler(Alert owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			owner.poll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

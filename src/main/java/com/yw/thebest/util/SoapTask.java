/*
 * Worker body for SoapRequest. It signals the loading start when there is loading text, stores
 * invoke's result on the owner, delivers it through successHandler or the listeners, and then
 * signals the loading end.
 */
package com.yw.thebest.util;

import android.os.Looper;

class SoapTask implements Runnable {
	final SoapRequest owner;

	SoapTask(SoapRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Prepared first so that code running on this thread, such as listener callbacks, can
		// create Handlers.
		Looper.prepare();

		if (owner.loadingText != null)
			owner.startHandler.sendEmptyMessage(0);

		// May be null after a failure; delivery below happens anyway.
		owner.result = owner.invoke();

		// The listener path runs onResult on this worker thread, so listeners that update views
		// have to hand the work to the UI thread.
		if (!owner.useCallback) {
			owner.successHandler.sendEmptyMessage(0);
		} else {
			owner.notifyListeners(owner.methodName, owner.code, owner.result);
		}

		if (owner.loadingText != null)
			owner.endHandler.sendEmptyMessage(0);

		// The Looper serves only the toasts of callback listeners; once the messages already due are
		// handled, loop() returns and the thread ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}

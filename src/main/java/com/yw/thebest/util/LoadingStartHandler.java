/*
 * Main-looper handler that builds the wait dialog from the request's context and loading text and
 * stores it on the request, where LoadingEndHandler later dismisses it.
 */
package com.yw.thebest.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the request's wait dialog with its loading text.
 */
class LoadingStartHandler extends Handler {
	final SoapRequest owner;

	LoadingStartHandler(SoapRequest owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			owner.progressDialog = SoapRequest.createProgressDialog(owner.context, owner.loadingText);
			owner.progressDialog.show();
		} catch (Exception e) {
			// The screen may be closing; the request goes on without a dialog.
			e.printStackTrace();
		}
	}
}

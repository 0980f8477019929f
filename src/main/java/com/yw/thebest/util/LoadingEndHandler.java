/*
 * Main-looper handler that dismisses the owning request's wait dialog, whatever thread sends the
 * message.
 */
package com.yw.thebest.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Dismisses the request's wait dialog.
 */
class LoadingEndHandler extends Handler {
	final SoapRequest owner;

	LoadingEndHandler(SoapRequest owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
				// The field is cleared so that a second message finds nothing to dismiss.
				owner.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

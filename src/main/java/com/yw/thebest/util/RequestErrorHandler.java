/*
 * Bound to the main looper, so a SoapRequest on any thread can send it a message and the toast
 * appears on the UI thread. Any message gives the same toast, and an exception is printed instead
 * of thrown.
 */
package com.yw.thebest.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.yw.thebest.R;

/**
 * Tells the user that the request failed on the network or the server.
 */
class RequestErrorHandler extends Handler {
	final SoapRequest owner;

	RequestErrorHandler(SoapRequest owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			Toast.makeText(owner.context, R.string.waring_internet_error, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

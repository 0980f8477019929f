/*
 * Cancel handler for the start-after-end warning built by DeviceHistoryQueryListener; cancelling
 * only dismisses that dialog.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DeviceHistoryCancelListener implements DialogInterface.OnCancelListener {
	
	final DeviceHistoryQueryListener queryListener;

    DeviceHistoryCancelListener(DeviceHistoryQueryListener listener) {
        this.queryListener = listener;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();

	}

}

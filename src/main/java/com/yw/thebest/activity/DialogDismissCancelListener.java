/*
 * Dismisses the dialog when it is cancelled, for example by the back key or a tap outside it.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DialogDismissCancelListener implements DialogInterface.OnCancelListener{

	final DeviceHistoryQueryListener parent;

	DialogDismissCancelListener(DeviceHistoryQueryListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}

/*
 * Dismisses the dialog whichever of its buttons is pressed; the which argument is ignored.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DialogDismissButtonListener implements DialogInterface.OnClickListener {

	final DeviceHistoryQueryListener parent;

	DialogDismissButtonListener(DeviceHistoryQueryListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}

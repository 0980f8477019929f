/*
 * Dialog button handler for DeviceTracking whose only effect is to dismiss the dialog that was
 * clicked.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final DeviceTracking owner;
	
	DialogDismissListener(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		
	}
	
}

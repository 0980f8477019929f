/*
 * Dialog button handler for DeviceTracking that only dismisses the dialog it belongs to and
 * changes nothing on the activity.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final DeviceTracking owner;
	
	DialogCancelListener(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
	}
	
}

package com.yw.thebest.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final DeviceTracking owner;
	
	DialogDismissListener(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {

		// Only closes the dialog; the owner activity is never used.
		arg0.dismiss();
		
	}
	
}

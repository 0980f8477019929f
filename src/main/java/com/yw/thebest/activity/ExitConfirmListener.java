/*
 * Handles the exit confirmation on DeviceTracking: it dismisses the dialog, stops the Alert
 * service through an intent limited to this package, and then kills the app's own process.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yw.thebest.service.Alert;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final DeviceTracking owner;
	
	ExitConfirmListener(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		
		Intent intent = new Intent(owner, Alert.class);
    	
    	intent.setPackage(owner.getPackageName());
    	        	
    	owner.stopService(intent);
		
		// Runs last, so the dialog dismissal and service stop are issued before the process ends.
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}
	
}

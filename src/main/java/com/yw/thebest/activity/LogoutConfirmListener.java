/*
 * Handles the logout confirmation on DeviceTracking: it stops the Alert service, opens the Login
 * activity and finishes the tracking screen. Unlike the exit confirmation, it leaves the process
 * running.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yw.thebest.service.Alert;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	
	final DeviceTracking owner;
	
	LogoutConfirmListener(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent intent = new Intent(owner, Alert.class);
    	
    	intent.setPackage(owner.getPackageName());
    	        	
    	owner.stopService(intent);
		
		Intent iLogin = new Intent(owner,Login.class);
		
	    owner.startActivity(iLogin);
		
		owner.finish();
		
	}
	
}

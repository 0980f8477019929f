/*
 * Asks the DeviceList activity to request its device list again each time the attached view is
 * clicked.
 */
package com.yw.thebest.activity;

import android.view.View;

class DeviceListRefreshListener implements View.OnClickListener {
	
	final DeviceList owner;
	
	DeviceListRefreshListener(DeviceList activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.requestDeviceList();
		
	}
	
}

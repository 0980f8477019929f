/*
 * Closes the DeviceList activity by calling its finish method whenever the attached view is
 * clicked.
 */
package com.yw.thebest.activity;

import android.view.View;

class DeviceListCloseListener implements View.OnClickListener {
	
	final DeviceList owner;
	
	DeviceListCloseListener(DeviceList activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		this.owner.finish();
		
	}
	
	
}

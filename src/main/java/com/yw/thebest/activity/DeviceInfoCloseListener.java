/*
 * Closes the DeviceInfo activity by calling its finish method whenever the attached view is
 * clicked.
 */
package com.yw.thebest.activity;

import android.view.View;

class DeviceInfoCloseListener implements View.OnClickListener {
	
	final DeviceInfo owner;
	
	DeviceInfoCloseListener(DeviceInfo activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		this.owner.finish();
		
	}
	
}

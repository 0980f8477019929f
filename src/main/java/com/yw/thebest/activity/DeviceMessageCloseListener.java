/*
 * Closes the DeviceMessage activity by calling its finish method whenever the attached view is
 * clicked.
 */
package com.yw.thebest.activity;

import android.view.View;

class DeviceMessageCloseListener implements View.OnClickListener {
	
	final DeviceMessage owner;
	
	DeviceMessageCloseListener(DeviceMessage activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		this.owner.finish();
		
	}
	
}

package com.yw.thebest.activity;

import android.view.View;

/**
 * Finishes the owning DeviceMessage activity on any click.
 */
class DeviceMessageCloseListener implements View.OnClickListener {
	
	final DeviceMessage owner;
	
	DeviceMessageCloseListener(DeviceMessage activigty){
		owner = activigty;
	}
	
	@Override
	public void onClick(View arg0) {
		
		this.owner.finish();
		
	}
	
}

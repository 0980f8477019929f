/*
 * Closes the owning DeviceHistoryViewG activity by calling its finish method whenever the attached
 * view is clicked.
 */
package com.yw.thebest.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final DeviceHistoryViewG owner;
	
	CloseClickListener(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		this.owner.finish();
		
	}
	
	
}

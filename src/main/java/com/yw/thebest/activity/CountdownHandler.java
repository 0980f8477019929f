/*
 * Runs one tick of the DeviceTracking refresh countdown per message: it lowers the counter,
 * requests tracking data and resets the counter when it runs out, then updates the countdown
 * label.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.R;

class CountdownHandler extends Handler {
	
	final DeviceTracking owner;
	
	CountdownHandler(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	    try{
	    	
	    	super.handleMessage(msg);
			
			owner.countdown--;
			
			// With refreshInterval 10, the tick that takes the counter from 1 to 0 requests
			// tracking and resets it to 10, so the label shows 10.
			if(owner.countdown <= 0){
				
				owner.requestTracking();
				
				owner.countdown = owner.refreshInterval;
				
			}
			
			// The #n placeholder in the string resource is replaced by the remaining count.
			owner.timeoutText.setText(owner.getResources().getString(R.string.refresh_timeout).replace("#n", String.valueOf(owner.countdown)));
	    	
	    }catch(Exception ex){
			
			ex.printStackTrace();
			
		}
		
	};
	
}

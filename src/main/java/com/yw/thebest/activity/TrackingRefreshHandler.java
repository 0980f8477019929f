/*
 * On each message, asks DeviceTracking to send a locate command, so posting any message here
 * triggers a locate request when the handler runs it.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class TrackingRefreshHandler extends Handler {
	
	final DeviceTracking owner;
	
	TrackingRefreshHandler(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	    try{
	    	
	    	super.handleMessage(msg);
	    	
			owner.sendLocateCommand();
	    	
	    }catch(Exception ex){
			
			ex.printStackTrace();
			
		}
		
	};
	
}

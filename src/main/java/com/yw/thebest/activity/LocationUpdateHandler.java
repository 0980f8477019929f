/*
 * On each message, asks DeviceTracking to look up the address for the latitude and longitude in
 * its trackingData, so trackingData must be set before a message is posted.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class LocationUpdateHandler extends Handler {
	
	final DeviceTracking owner;
	
	LocationUpdateHandler(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	    try{
	    	super.handleMessage(msg);
	    	owner.requestAddress(owner.trackingData.lat, owner.trackingData.lng);	   	
	    }catch(Exception ex){
			
			ex.printStackTrace();
			
		}
    	
	};
	
}

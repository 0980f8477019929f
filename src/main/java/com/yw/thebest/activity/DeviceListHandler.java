/*
 * Renders the device list whenever a message arrives, passing showDeviceList the owner's stored
 * deviceListData rather than anything carried in the message, so that field must be filled first.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class DeviceListHandler extends Handler {
	
	final DeviceList owner;
	
	DeviceListHandler(DeviceList activity){
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	    try{
	    	
	    	super.handleMessage(msg);
			
			owner.showDeviceList(owner.deviceListData);
	    	
	    }catch(Exception ex){
			
			ex.printStackTrace();
			
		}
		
	};
	
}

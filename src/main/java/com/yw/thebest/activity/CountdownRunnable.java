/*
 * Drives the countdown from a background thread by posting an empty message to the owner's
 * countdownHandler about once a second until the thread is interrupted.
 */
package com.yw.thebest.activity;

class CountdownRunnable implements Runnable {

	final DeviceTracking owner;
	
	CountdownRunnable(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void run() {
		
		try{
			
			while(true){
				
				owner.countdownHandler.sendEmptyMessage(0);
				
				Thread.sleep(1000L);
				
			}
			
		}catch(InterruptedException ex){
			
			ex.printStackTrace();
			
		}
		
	}
	
}

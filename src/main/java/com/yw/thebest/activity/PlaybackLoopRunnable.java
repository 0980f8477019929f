package com.yw.thebest.activity;

class PlaybackLoopRunnable implements Runnable {
	
	final DeviceHistoryViewG owner;
	
	PlaybackLoopRunnable(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public void run() {
		
		try{
		
			while(true){
			
				// Posts a tick to the UI handler, then sleeps 40 ms at speed 100, up to 1280 ms at
				// speed 0.
				this.owner.handler.sendEmptyMessage(0);
		    	
				// the higher the speed setting, the shorter the pause between steps
		    	Thread.sleep((long)(Math.pow(2, (100 - this.owner.speedSeekBar.getProgress()) / 100.0 * 5.0) * 40.0));
		  
			}
		
		}catch (InterruptedException ex) {			
			ex.printStackTrace();			
		}
		
	}
	
}

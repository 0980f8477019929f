/*
 * Advances history playback by one point per message while the play checkbox is checked. At the
 * last point it unchecks the box instead, which ends playback.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class ProgressTickHandler extends Handler {
	
	final DeviceHistoryViewG owner;
	
	ProgressTickHandler(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	    try{
	    	
	    	if(this.owner.playCheckBox.isChecked()){
	    	 
		    	if(this.owner.progressSeekBar.getProgress() < this.owner.progressSeekBar.getMax()){
		    		
		    		// Changing the progress notifies the seek bar's change listener, such as
		    		// ProgressChangeListener, which moves the map to the new point.
		    		this.owner.progressSeekBar.setProgress(this.owner.progressSeekBar.getProgress() + 1);
		    		
		    	}else{
		
		    		this.owner.playCheckBox.setChecked(false);
		    			
		    	}
	    	}
	    	
	    }catch(Exception ex){
			
			ex.printStackTrace();
			
		}
    	
	}
		
};

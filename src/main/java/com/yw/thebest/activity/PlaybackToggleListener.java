/*
 * Starts or pauses history playback when the play checkbox changes: playing locks the seek bar,
 * and pausing unlocks it for manual seeking.
 */
package com.yw.thebest.activity;

import android.widget.CompoundButton;

class PlaybackToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final DeviceHistoryViewG owner;
	
	PlaybackToggleListener(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(this.owner.playCheckBox.isChecked()){
    		
			// If the bar is already at its end, playback restarts from 0 instead of ending at once
			// on the next tick.
			if(this.owner.progressSeekBar.getProgress() >= this.owner.progressSeekBar.getMax()){
				
				this.owner.progressSeekBar.setProgress(0);
				
			}
			
    		this.owner.progressSeekBar.setEnabled(false);
    		
    	}else{
    		
    		this.owner.progressSeekBar.setEnabled(true);
    		
    	}
		
	}
	
}

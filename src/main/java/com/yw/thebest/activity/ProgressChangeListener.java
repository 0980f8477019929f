/*
 * Moves the history view to the seek bar's point whenever its progress changes, whether the user
 * drags it or code sets it, as playback ticks and marker clicks do.
 */
package com.yw.thebest.activity;

import android.widget.SeekBar;

class ProgressChangeListener implements
		SeekBar.OnSeekBarChangeListener {
	
	final DeviceHistoryViewG owner;
	
	ProgressChangeListener(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		this.owner.moveToPoint(progress);
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}	
	
}

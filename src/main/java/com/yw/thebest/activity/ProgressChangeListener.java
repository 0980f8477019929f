package com.yw.thebest.activity;

import android.widget.SeekBar;

class ProgressChangeListener implements
		SeekBar.OnSeekBarChangeListener {
	
	final DeviceHistoryViewG owner;
	
	ProgressChangeListener(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		
		// Every progress change, whether from the user, playback ticks or marker clicks, moves the
		// map to that point.
		this.owner.moveToPoint(arg1);
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {}
	
	@Override
	public void onStopTrackingTouch(SeekBar arg0) {}	
	
}

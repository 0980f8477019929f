/*
 * Handles each playback tick by moving the seek bar one step forward while the play box is
 * checked. When the bar is already at its maximum, it unchecks the box instead of stepping. Errors
 * are printed and the tick is dropped.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class DeviceHistoryViewProgressHandler extends Handler{

	final DeviceHistoryView historyView;

	DeviceHistoryViewProgressHandler(DeviceHistoryView historyView) {
		this.historyView = historyView;
	}

    @Override
    public void handleMessage(Message msg) {
    	try {
	    	if (historyView.playCheckBox.isChecked()) {
	    		if (historyView.playSeekBar.getProgress() < historyView.playSeekBar.getMax()) {
	    			// One step per tick. For example, 100 points at the fastest speed take about 4
	    			// s.
	    			historyView.playSeekBar.setProgress(historyView.playSeekBar.getProgress() + 1);
	    		}
	    		else{
	    			historyView.playCheckBox.setChecked(false);
	    		}
	    	}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}

package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class DeviceHistoryViewProgressHandler extends Handler{

	final DeviceHistoryView view;

	DeviceHistoryViewProgressHandler(DeviceHistoryView view) {
		this.view = view;
	}

    @Override
    public void handleMessage(Message msg) {
    	try {
	    	if (view.playCheckBox.isChecked()) {
	    		if (view.playSeekBar.getProgress() < view.playSeekBar.getMax()) {
	    			view.playSeekBar.setProgress(view.playSeekBar.getProgress() + 1);
	    		}
	    		else{
	    			view.playCheckBox.setChecked(false);
	    		}
	    	}
    	}
    	catch (Exception e) {
    		// Errors are printed and the tick is skipped.
    		e.printStackTrace();
    	}
    }
}

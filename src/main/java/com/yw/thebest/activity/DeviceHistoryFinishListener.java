/*
 * View click handler that finishes the DeviceHistory activity, which closes that screen.
 */
package com.yw.thebest.activity;

import android.view.View;

class DeviceHistoryFinishListener implements android.view.View.OnClickListener {
	
	final DeviceHistory history;

    DeviceHistoryFinishListener(DeviceHistory history) {
        this.history = history;
    }

	@Override
	public void onClick(View v) {
		history.finish();

	}

}

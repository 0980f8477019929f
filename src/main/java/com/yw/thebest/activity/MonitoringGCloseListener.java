/*
 * Click handler that calls finish() on the MonitoringG activity it holds, closing the Google map
 * screen.
 */
package com.yw.thebest.activity;

import android.view.View;

class MonitoringGCloseListener implements View.OnClickListener {
		final MonitoringG monitoringG;

		MonitoringGCloseListener(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		public void onClick(View v) {
			monitoringG.finish();
		}
	}

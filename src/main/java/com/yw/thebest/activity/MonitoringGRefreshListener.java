/*
 * Refresh button handler: it sets forceRefresh and addressPending, sets countdown to 1 and sends a
 * tick, so the countdown handler reaches 0 and refreshes at once.
 */
package com.yw.thebest.activity;

import android.view.View;

class MonitoringGRefreshListener implements View.OnClickListener {
		final MonitoringG monitoringG;

		MonitoringGRefreshListener(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		public void onClick(View v) {
			monitoringG.forceRefresh = true;
			monitoringG.addressPending = true;
			monitoringG.countdown = 1;
			monitoringG.countdownHandler.sendEmptyMessage(0);
		}
	}

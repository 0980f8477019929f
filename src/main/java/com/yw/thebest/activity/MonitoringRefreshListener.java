package com.yw.thebest.activity;

import android.view.View;

class MonitoringRefreshListener implements View.OnClickListener {
		final Monitoring monitoring;

		MonitoringRefreshListener(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		/**
		 * Forces an immediate poll that also fetches the address. The countdown is set to 1 and a
		 * tick is sent now.
		 */
		public void onClick(View v) {
			monitoring.forceRefresh = true;
			monitoring.addressPending = true;
			monitoring.countdown = 1;
			monitoring.pollHandler.sendEmptyMessage(0);
		}
	}

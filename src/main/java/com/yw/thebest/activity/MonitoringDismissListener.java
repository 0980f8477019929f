package com.yw.thebest.activity;

import android.view.View;

class MonitoringDismissListener implements View.OnClickListener {
		final Monitoring monitoring;

		MonitoringDismissListener(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		/**
		 * Hides the popup and address bar and stops following. lastShownIndex -1 makes the
		 * next-device cycle restart at device 0.
		 */
		public void onClick(View v) {
			monitoring.lastShownIndex = -1;
			if (monitoring.popShown) {
				monitoring.mapView.removeView(monitoring.popView);
			}
			monitoring.popShown = false;
			monitoring.followMode = 0;
			monitoring.addressLayout.setVisibility(View.GONE);
		}
	}

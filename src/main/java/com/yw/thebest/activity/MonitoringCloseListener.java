/*
 * Click handler that calls finish() on the Monitoring activity it was built with, which closes
 * that screen.
 */
package com.yw.thebest.activity;

import android.view.View;

/**
	 * 关闭监控页面
	 * 
	 */
	class MonitoringCloseListener implements View.OnClickListener {
		final Monitoring monitoring;

		MonitoringCloseListener(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		public void onClick(View v) {
			monitoring.finish();
		}
	}

/*
 * Click handler that recentres the Baidu map at zoom 15 on myLocation when one is known, and
 * closes any open device popup.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

class MonitoringCenterListener implements View.OnClickListener {
		final Monitoring monitoring;

		MonitoringCenterListener(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		public void onClick(View v) {
			if (monitoring.myLocation != null) {
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(monitoring.myLocation).zoom(15.0f);
				monitoring.baiduMap.setMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
			}
			// popShown and lastShownIndex are reset even when no popup was open, so the
			// next-device cycle restarts at device 0.
			if (monitoring.popShown) {
				monitoring.mapView.removeView(monitoring.popView);
			}
			monitoring.popShown = false;
			monitoring.lastShownIndex = -1;
		}
	}

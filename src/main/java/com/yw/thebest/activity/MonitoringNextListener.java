package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

class MonitoringNextListener implements View.OnClickListener {
		final Monitoring monitoring;

		MonitoringNextListener(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		public void onClick(View v) {
			// Steps to the next device and wraps to 0 past the end. lastShownIndex -1 means none
			// shown yet, so the first press shows device 0. An empty list does nothing.
			if (monitoring.devices.size() > 0) {
				monitoring.lastShownIndex++;
				if (monitoring.lastShownIndex < 0) {
					monitoring.lastShownIndex = 0;
				} else if (monitoring.lastShownIndex > monitoring.devices.size() - 1) {
					monitoring.lastShownIndex = 0;
				}

				monitoring.showDevice(monitoring.lastShownIndex);

				// Centres at zoom 15 on the chosen device. This is skipped while selectedLocation
				// is null.
				if (monitoring.selectedLocation != null) {
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(monitoring.selectedLocation).zoom(15.0f);
					monitoring.baiduMap.setMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}
			}
		}
	}

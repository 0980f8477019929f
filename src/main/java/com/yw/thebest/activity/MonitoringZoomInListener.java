/*
 * Zoom-in button handler: it raises the Baidu map zoom by one level and disables zoom-in once the
 * level reaches the map's maximum.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

class MonitoringZoomInListener implements View.OnClickListener {
		final Monitoring monitoring;

		MonitoringZoomInListener(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		public void onClick(View v) {
			monitoring.baiduMap.setMapStatus(MapStatusUpdateFactory
					.zoomTo(monitoring.baiduMap.getMapStatus().zoom + 1));

			if (monitoring.baiduMap.getMapStatus().zoom >= monitoring.baiduMap
					.getMaxZoomLevel()) {
				monitoring.findViewById(R.id.button_zoomin).setEnabled(false);
			}
			// Zoom-out is enabled on every press, undoing any disable set by the zoom-out handler
			// at the minimum level.
			monitoring.findViewById(R.id.button_zoomout).setEnabled(true);
		}
	}

/*
 * Zoom-out button handler: it lowers the Baidu map zoom by one level and disables zoom-out once
 * the level reaches the map's minimum.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

class MonitoringZoomOutListener implements View.OnClickListener {
		final Monitoring monitoring;

		MonitoringZoomOutListener(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		public void onClick(View v) {
			monitoring.baiduMap.setMapStatus(MapStatusUpdateFactory
					.zoomTo(monitoring.baiduMap.getMapStatus().zoom - 1));

			if (monitoring.baiduMap.getMapStatus().zoom <= monitoring.baiduMap
					.getMinZoomLevel()) {
				monitoring.findViewById(R.id.button_zoomout).setEnabled(false);
			}
			// Zoom-in is enabled on every press, undoing any disable set by the zoom-in handler at
			// the maximum level.
			monitoring.findViewById(R.id.button_zoomin).setEnabled(true);
		}
	}

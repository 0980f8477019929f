/*
 * Receives the offline manager's state events and turns download updates into a list refresh; all
 * other event types are ignored.
 */
package com.yw.thebest.activity;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

/**
 * Redraws the city rows whenever a download moves on.
 */
class OfflineMapStateListener implements MKOfflineMapListener {

	final OfflineMap offlineMap;

	OfflineMapStateListener(OfflineMap offlineMap) {
		this.offlineMap = offlineMap;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
			// getView rereads each city's update info, so this notify is enough.
			offlineMap.cityAdapter.notifyDataSetChanged();
		}
	}
}

/*
 * Starts the tapped city's download on the activity's offline manager.
 */
package com.yw.thebest.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap starts the download of that city; a running or finished one is left alone.
 */
class OfflineMapItemClickListener implements AdapterView.OnItemClickListener {

	final OfflineMap offlineMap;

	OfflineMapItemClickListener(OfflineMap offlineMap) {
		this.offlineMap = offlineMap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The rows are redrawn only when start reports that it began, so a refused start leaves
		// the list as it was.
		if (offlineMap.offlineManager.start(offlineMap.cities.get(position).cityID)) {
			offlineMap.cityAdapter.notifyDataSetChanged();
		}
	}
}

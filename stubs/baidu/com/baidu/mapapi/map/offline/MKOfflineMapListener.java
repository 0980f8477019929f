// Stand-in for the Baidu Map SDK's offline-map listener.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

	/**
	 * For TYPE_DOWNLOAD_UPDATE, state is the id of the city whose download moved on.
	 */
	void onGetOfflineMapState(int type, int state);
}

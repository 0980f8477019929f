// Part of the Baidu Map SDK stand-in: tells the map-loaded callback, from the main looper.
package com.baidu.mapapi.map;

class MapLoadedDispatch implements Runnable {
	final BaiduMap map;

	MapLoadedDispatch(BaiduMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		if (map.loadedCallback != null && !map.destroyed) map.loadedCallback.onMapLoaded();
	}
}

// Part of the Baidu Map SDK stand-in: hands a tapped marker to the marker-click listener, from the main looper.
package com.baidu.mapapi.map;

class MarkerClickDispatch implements Runnable {
	final BaiduMap map;
	final Marker marker;

	MarkerClickDispatch(BaiduMap map, Marker marker) {
		this.map = map;
		this.marker = marker;
	}

	@Override
	public void run() {
		// A marker removed meanwhile is no longer clickable.
		if (map.markerClickListener != null && !map.destroyed && marker.map == map) {
			map.markerClickListener.onMarkerClick(marker);
		}
	}
}

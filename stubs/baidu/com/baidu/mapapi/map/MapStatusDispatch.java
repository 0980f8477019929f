// Part of the Baidu Map SDK stand-in: reports a map status change to the listener, from the main looper.
package com.baidu.mapapi.map;

class MapStatusDispatch implements Runnable {
	final BaiduMap map;

	MapStatusDispatch(BaiduMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		map.statusPosted = false;
		BaiduMap.OnMapStatusChangeListener listener = map.statusListener;
		if (listener == null || map.destroyed) return;
		MapStatus status = map.status;
		// All three callbacks fire at once with the same status, where the SDK spreads them over a
		// gesture or animation.
		listener.onMapStatusChangeStart(status);
		listener.onMapStatusChange(status);
		listener.onMapStatusChangeFinish(status);
	}
}

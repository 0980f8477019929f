// Part of the Google Maps stand-in: polls the phone's last known location for the my-location layer.
package com.google.android.gms.maps;

class MyLocationTask implements Runnable {
	final GoogleMap map;

	MyLocationTask(GoogleMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		map.checkMyLocation();
	}
}

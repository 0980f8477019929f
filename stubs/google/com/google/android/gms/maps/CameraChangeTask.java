// Part of the Google Maps stand-in: reports a camera change on the main looper.
package com.google.android.gms.maps;

class CameraChangeTask implements Runnable {
	final GoogleMap map;

	CameraChangeTask(GoogleMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		map.reportCamera();
	}
}

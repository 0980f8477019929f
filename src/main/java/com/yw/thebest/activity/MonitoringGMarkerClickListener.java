/*
 * Routes every marker tap on the map to MonitoringG.showDevice.
 */
package com.yw.thebest.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * A tapped device marker becomes the selected device.
 */
class MonitoringGMarkerClickListener implements GoogleMap.OnMarkerClickListener {

	final MonitoringG monitoringG;

	MonitoringGMarkerClickListener(MonitoringG monitoringG) {
		this.monitoringG = monitoringG;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker with no matching device is ignored there, yet the tap is still consumed.
		monitoringG.showDevice(marker);
		// showDevice opens the info window and moves the camera itself.
		return true;
	}
}

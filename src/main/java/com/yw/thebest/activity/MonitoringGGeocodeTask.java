/*
 * Looks up one address for a latitude and longitude with the platform Geocoder on whatever thread
 * runs it, and posts the first line of that address to MonitoringG.titleHandler as the message
 * object.
 */
package com.yw.thebest.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Message;

import java.io.IOException;
import java.util.List;

/**
 * Turns the selected device's coordinates into an address line off the main thread.
 */
class MonitoringGGeocodeTask implements Runnable {

	final MonitoringG monitoringG;
	private final double latitude;
	private final double longitude;

	MonitoringGGeocodeTask(MonitoringG monitoringG, double latitude, double longitude) {
		this.monitoringG = monitoringG;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {
		try {
			// An empty result sends nothing, so the line keeps its text.
			List<Address> list = new Geocoder(monitoringG).getFromLocation(latitude, longitude, 1);
			if (list != null && list.size() > 0) {
				Message message = new Message();
				message.obj = list.get(0).getAddressLine(0);
				monitoringG.titleHandler.sendMessage(message);
			}
		} catch (IOException e) {
			// A failed lookup, such as one with no network, is only logged and the address line
			// stays as it was.
			e.printStackTrace();
		}
	}
}

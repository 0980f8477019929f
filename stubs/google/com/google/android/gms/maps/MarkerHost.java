// Part of the Google Maps stand-in: hands marker and polyline requests on to their GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

class MarkerHost implements Marker.Host {
	final GoogleMap map;

	MarkerHost(GoogleMap map) {
		this.map = map;
	}

	@Override
	public void showInfoWindow(Marker marker) {
		map.showInfoWindow(marker);
	}

	@Override
	public void hideInfoWindow(Marker marker) {
		map.hideInfoWindow(marker);
	}

	@Override
	public boolean isInfoWindowShown(Marker marker) {
		return map.infoMarker == marker;
	}

	@Override
	public void redraw() {
		if (map.surface != null) {
			map.surface.requestLayout();
		}
		map.redraw();
	}
}

// Stand-in for Google Maps' Polyline: a line drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final Marker.Host host;
	private final List<LatLng> points;
	private final int color;
	private final float width;
	private boolean visible = true;

	public Polyline(PolylineOptions options, Marker.Host host) {
		this.host = host;
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
		width = options.width;
	}

	public List<LatLng> getPoints() {
		// Returns the live list itself, not the snapshot copy the library hands out.
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		host.redraw();
	}
}

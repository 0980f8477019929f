// Stand-in for Google Maps' MarkerOptions: what a new marker starts with.
package com.google.android.gms.maps.model;

/**
 * Google's class also has snippet() and visible(); this stub has only these.
 */
public final class MarkerOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;
	float anchorU = 0.5f, anchorV = 1f, infoWindowAnchorU = 0.5f, infoWindowAnchorV;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions infoWindowAnchor(float u, float v) {
		infoWindowAnchorU = u;
		infoWindowAnchorV = v;
		return this;
	}
}

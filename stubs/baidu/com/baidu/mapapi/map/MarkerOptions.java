// Stand-in for the Baidu Map SDK's MarkerOptions: an icon pinned at a point; addOverlay makes a Marker of it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;
	BitmapDescriptor icon;
	boolean flat;
	boolean perspective;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions flat(boolean flat) {
		this.flat = flat;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	@Override
	Overlay createOverlay() {
		// Only position and icon reach the Marker, so flat and perspective are ignored here, where
		// the SDK applies them.
		return new Marker(position, icon);
	}
}

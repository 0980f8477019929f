// Stand-in for the Baidu Map SDK's PolylineOptions: a line through points (kept, not drawn).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolylineOptions extends OverlayOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int color;
	int width;

	public PolylineOptions points(List<LatLng> points) {
		this.points.clear();
		this.points.addAll(points);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	@Override
	Overlay createOverlay() {
		// A bare Overlay in this stub, where the SDK makes a Polyline drawn with these points,
		// colour and width.
		return new Overlay();
	}
}

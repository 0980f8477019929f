// Stand-in for Google Maps' CameraUpdate: a camera move made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final LatLng target;
	/** NaN keeps the current zoom. */
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after this move; bounds are fitted into the view less padding (one tile when the view is smaller). */
	CameraPosition apply(CameraPosition current, int width, int height) {
		if (bounds == null) {
			return CameraPosition.fromLatLngZoom(target, Float.isNaN(zoom) ? current.zoom : zoom);
		}
		double x1 = Projection.x(bounds.southwest.longitude), x2 = Projection.x(bounds.northeast.longitude);
		double y1 = Projection.y(bounds.northeast.latitude), y2 = Projection.y(bounds.southwest.latitude);
		double tile = Projection.worldSize(0);
		double w = width - 2 * padding, h = height - 2 * padding;
		// With no room left, the stub fits the box into one tile, where Google Maps throws
		// IllegalStateException for a map that has not yet been laid out.
		if (w <= 0 || h <= 0) {
			w = h = tile;
		}
		double fit = Math.min(Math.log(w / ((x2 - x1) * tile)), Math.log(h / ((y2 - y1) * tile))) / Math.log(2);
		LatLng center = new LatLng(Projection.lat((y1 + y2) / 2), bounds.southwest.longitude / 2 + bounds.northeast.longitude / 2);
		return CameraPosition.fromLatLngZoom(center, (float) Math.min(fit, GoogleMap.MAX_ZOOM));
	}
}

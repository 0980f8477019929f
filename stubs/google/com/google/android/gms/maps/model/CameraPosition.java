// Stand-in for Google Maps' CameraPosition: the map centre and zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;
	public final float zoom;

	private CameraPosition(LatLng target, float zoom) {
		// A null target is kept as it is here; the library's CameraPosition throws on it.
		this.target = target;
		this.zoom = zoom;
	}

	public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
		return new CameraPosition(target, zoom);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CameraPosition && ((CameraPosition) o).target.equals(target) && ((CameraPosition) o).zoom == zoom;
	}

	@Override
	public int hashCode() {
		return target.hashCode() * 31 + Float.hashCode(zoom);
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
	}
}

// Stand-in for the Baidu Map SDK's MapStatus: what the map shows (centre, zoom, visible box, tilt, rotation).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
	public final LatLng target;
	/** Float.NaN in a built status means "keep the map's zoom". */
	public final float zoom;
	/** The visible box; null in a status that is only a request. */
	public final LatLngBounds bound;
	/** The stand-in never tilts or rotates: both stay 0. */
	public final float overlook;
	public final float rotate;

	MapStatus(LatLng target, float zoom, LatLngBounds bound) {
		this.target = target;
		this.zoom = zoom;
		this.bound = bound;
		this.overlook = 0f;
		this.rotate = 0f;
	}

	/** A new status; what is not set keeps the map's current value. */
	public static class Builder {
		private LatLng target;
		private float zoom = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, null);
		}
	}
}

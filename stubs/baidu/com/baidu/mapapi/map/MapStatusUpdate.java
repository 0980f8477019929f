// Stand-in for the Baidu Map SDK's MapStatusUpdate: a requested change of centre and/or zoom, or a box to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	/** null keeps the current centre. */
	final LatLng target;
	/** NaN keeps the current zoom. */
	final float zoom;
	/** When set, the map centres on this box at the largest zoom that shows all of it. */
	final LatLngBounds fit;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds fit) {
		this.target = target;
		this.zoom = zoom;
		this.fit = fit;
	}
}

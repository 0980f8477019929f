// Stand-in for Google Maps' Projection: Web Mercator screen <-> LatLng for the camera and view size it was taken at.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private static final double MAX_LAT = 85.05112878;
	private final double centerX, centerY, scale;
	private final int width, height;

	/**
	 * Only the target and zoom are read, so the view is always flat and north up; the library's
	 * Projection also applies the camera's bearing and tilt.
	 */
	Projection(CameraPosition camera, int width, int height) {
		centerX = x(camera.target.longitude);
		centerY = y(camera.target.latitude);
		scale = worldSize(camera.zoom);
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		double dx = x(point.longitude) - centerX;
		if (dx > 0.5) {
			dx -= 1;
		} else if (dx < -0.5) {
			dx += 1;
		}
		return new Point((int) Math.round(width / 2.0 + dx * scale),
				(int) Math.round(height / 2.0 + (y(point.latitude) - centerY) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		double wy = Math.max(0, Math.min(1, centerY + (point.y - height / 2.0) / scale));
		return new LatLng(lat(wy), (centerX + (point.x - width / 2.0) / scale) * 360 - 180);
	}

	/** Pixels across the whole world at this zoom (256 dp at zoom 0). */
	static double worldSize(float zoom) {
		return 256 * Resources.getSystem().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	/** World x in [0, 1) for a longitude. */
	static double x(double lng) {
		return (lng + 180) / 360;
	}

	/** World y in [0, 1] for a latitude, north up. */
	static double y(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static double lat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}

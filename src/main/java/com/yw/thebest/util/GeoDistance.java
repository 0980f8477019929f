/*
 * Computes the great-circle distance in meters between two points given in degrees, using the
 * haversine formula on a sphere of radius 6378.137 km.
 */
package com.yw.thebest.util;

public class GeoDistance {
	private static double earthRadiusKm = 6378.137;

	private static double toRadians(double degrees) {
		return Math.PI * degrees / 180.0;
	}

	public static double distance(double lat1, double lng1, double lat2,
			double lng2) {
		double radianLat1 = toRadians(lat1);
		double radianLat2 = toRadians(lat2);
		double radianLng1 = toRadians(lng1);
		double radianLng2 = toRadians(lng2);

		double a = radianLat1 - radianLat2;
		double b = radianLng1 - radianLng2;

		// E.g. from (0,0) to (1,0): a is 0.0174533 rad and b is 0, so the root is sin(a/2) and the
		// asin gives a/2. Then 2 × 0.0087266 × 6378.137 ≈ 111.32 km, returned as about 111319 m.
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radianLat1) * Math.cos(radianLat2)
				* Math.pow(Math.sin(b / 2), 2)))
				* earthRadiusKm;
		distance = distance * 1000;

		return distance;
	}
}

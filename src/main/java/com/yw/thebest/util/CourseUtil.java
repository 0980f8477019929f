/*
 * Two static lookups into fixed resource tables: course degrees to a direction string, and status
 * to a marker drawable.
 */
package com.yw.thebest.util;

import com.yw.thebest.R;

/**
 * Turns a course in degrees into a direction name, and a device status into its marker image.
 */
public class CourseUtil {
	private static final int[] DIRECTIONS = { R.string.course_north, R.string.course_northeast,
			R.string.course_east, R.string.course_southeast, R.string.course_south,
			R.string.course_southwest, R.string.course_west, R.string.course_northwest };

	private static final int[] MARKERS = { R.drawable.car_notenabled, R.drawable.car_moving,
			R.drawable.car_stationary, R.drawable.car_offline, R.drawable.car_arrears };

	/** The string of the 45 degree sector the course lies in; north is [337.5, 22.5). */
	public static int getCourseResId(int course) {
		// Folds any int, negatives too, into 0..359: -30 gives 330.
		int degrees = ((course % 360) + 360) % 360;
		// Doubling and adding 45 before dividing by 90 rounds to the nearest 45 degree step. 330
		// gives 705 / 90 = 7, northwest; 22 gives 0, north; 23 gives 1, northeast; 338 gives 8,
		// which % 8 turns back to north.
		return DIRECTIONS[((degrees * 2 + 45) / 90) % 8];
	}

	/** The marker drawable of status 0 not enabled, 1 moving, 2 stationary, 3 offline, 4 arrears. */
	public static int getMarkerIcon(int course, int status) {
		// Statuses outside 0..4 get the offline marker rather than an index error.
		if (status < 0 || status >= MARKERS.length) {
			return R.drawable.car_offline;
		}
		return MARKERS[status];
	}
}

/*
 * Checks the history period rules through the intent that DeviceHistory starts, reading the start
 * and end extras it carries. The period test covers the today and yesterday presets, then a custom
 * span right at the one-day limit. A second test checks GeoDistance against distances that can be
 * worked out by hand.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;

import com.yw.thebest.R;
import com.yw.thebest.util.GeoDistance;

@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest extends JobSupport {

	static Intent query(DeviceHistory history) {
		history.findViewById(R.id.mychildhistory_button).performClick();
		return nextStarted();
	}

	/**
	 * Gives 00:minutes on the day that lies days away from today; the seconds stay as they are
	 * now, and pick() ignores them.
	 */
	static Calendar midnight(int days, int minutes) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, minutes);
		c.add(Calendar.DATE, days);
		return c;
	}

	// Period rules: today/yesterday presets; custom unlocks; 24h0m59s refused, 23h59m59s passes.
	@Test
	public void historyPeriodRules() {
		DeviceHistory history = HistoryJobTest.history("demo");
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat minute = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		// The current minute is taken before and after the query, so the check still holds if a
		// minute boundary passes between them.
		String before = minute.format(new java.util.Date());
		Intent today = query(history);
		String after = minute.format(new java.util.Date());
		assertEquals(day.format(new java.util.Date()) + " 00:00:00", today.getStringExtra("start"));
		// The today preset ends at the last second of the current minute.
		assertTrue(today.getStringExtra("end"), Arrays.asList(before + ":59", after + ":59").contains(today.getStringExtra("end")));
		assertTrue(today.getBooleanExtra("showlbs", false));
		assertFalse(history.startDateEdit.isEnabled());

		history.findViewById(R.id.radioButton_yesterday).performClick();
		Intent yesterday = query(history);
		String date = day.format(midnight(-1, 0).getTime());
		assertEquals(date + " 00:00:00", yesterday.getStringExtra("start"));
		assertEquals(date + " 23:59:59", yesterday.getStringExtra("end"));
		assertFalse(history.endTimeEdit.isEnabled());

		// The span runs from yesterday 00:00 to today 00:00; with the end's seconds at 59 it is 24
		// h 0 m 59 s, over the limit.
		HistoryJobTest.pickPeriod(history, midnight(-1, 0), midnight(0, 0));
		assertTrue(history.startDateEdit.isEnabled() && history.endTimeEdit.isEnabled());
		history.findViewById(R.id.mychildhistory_button).performClick();
		assertNull(started());
		assertEquals(history.getString(R.string.waring_time),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Moving the start to 00:01 brings the span to 23 h 59 m 59 s, which passes.
		HistoryJobTest.pick(history, R.id.mychildhistory_editText_starttime, midnight(-1, 1));
		Intent custom = query(history);
		assertEquals(date + " 00:01:00", custom.getStringExtra("start"));
		assertEquals(day.format(new java.util.Date()) + " 00:00:59", custom.getStringExtra("end"));
	}

	// GeoDistance: haversine on the 6378.137 km sphere, in metres.
	@Test
	public void geoDistanceFormula() {
		// One degree of longitude on the equator is 2π × 6378137 m / 360 ≈ 111319.491 m.
		assertEquals(111319.491, GeoDistance.distance(0, 0, 0, 1), 1e-3);
		// A quarter meridian, from the equator to the pole, is 10018754.171 m.
		assertEquals(10018754.171, GeoDistance.distance(0, 30, 90, 30), 1e-3);
		// Swapping the two points must not change the distance, and identical points must give
		// zero.
		assertEquals(GeoDistance.distance(22.533, 113.935, 22.519, 113.988), GeoDistance.distance(22.519, 113.988, 22.533, 113.935), 1e-9);
		assertEquals(0, GeoDistance.distance(22.5, 114, 22.5, 114), 0);
	}
}

/*
 * Runs track playback end to end on both map types. history() logs in and opens DeviceHistory,
 * pickPeriod() sets a custom start and end through the date and time pickers, and the query button
 * starts DeviceHistoryView (Baidu) or DeviceHistoryViewG (Google). The tests read the maps'
 * private overlay, marker and polyline lists by reflection, move the progress bar to a point, tap
 * a marker with synthetic touch events, and play at top speed to the last point. Along the way
 * they check the camera and the info text in textcache.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.yw.thebest.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest extends JobSupport {

	static void pickPeriod(Activity a, Calendar start, Calendar end) {
		// Selecting the custom radio button first is what enables the four date and time fields;
		// the presets leave them disabled.
		a.findViewById(R.id.radioButton_customer).performClick();
		pick(a, R.id.mychildhistory_editText_startdate, start);
		pick(a, R.id.mychildhistory_editText_starttime, start);
		pick(a, R.id.mychildhistory_editText_enddate, end);
		pick(a, R.id.mychildhistory_editText_endtime, end);
	}

	/**
	 * Whichever picker the field opens is filled from the calendar and confirmed. Idling lets
	 * queued main-thread work run before the next field is picked.
	 */
	static void pick(Activity a, int field, Calendar c) {
		a.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof DatePickerDialog) {
			((DatePickerDialog) d).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		} else {
			((TimePickerDialog) d).updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		}
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A negative count gives a time in the past, so periods built from it move with the clock.
	 */
	static Calendar minutesFromNow(int minutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		return c;
	}

	static DeviceHistory history(String user) {
		loginAndWait(user, "123456", 0);
		open(Home.class).findViewById(R.id.button_history).performClick();
		return open(DeviceHistory.class, nextStarted());
	}

	static String popup(Activity a) {
		return ((TextView) a.findViewById(R.id.textcache)).getText().toString();
	}

	static void tap(View v, float x, float y) {
		// Down and up share one point and lie 50 ms apart, so they read as a tap rather than a
		// drag or a long press.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Reads a private List field declared on the object's own class; any reflection failure fails
	 * the test.
	 */
	static List<?> field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (List<?>) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// Pick a period, play Car A back on Baidu (stop at point 4, marker tap, play to the end); start after end refused.
	@Test
	public void playsHistoryBackOnBaidu() {
		DeviceHistory history = history("demo");
		// The start is an hour after the end, so the query is refused with a warning and nothing
		// is started.
		pickPeriod(history, minutesFromNow(-60), minutesFromNow(-120));
		history.findViewById(R.id.mychildhistory_button).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(history.getString(R.string.waring_start_time_is_after_end), shadowOf(warning).getMessage().toString());
		assertNull(started());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		pickPeriod(history, minutesFromNow(-240), minutesFromNow(2));
		history.findViewById(R.id.mychildhistory_button).performClick();
		Intent intent = nextStarted();
		assertEquals(DeviceHistoryView.class.getName(), intent.getComponent().getClassName());
		DeviceHistoryView view = open(DeviceHistoryView.class, intent);
		// A maximum of 11 means the track has 12 points.
		waitFor(() -> view.playSeekBar.getMax() == 11);
		List<?> overlays = field(view.baiduMap, "overlays");
		// There are 12 markers, one per point, plus one other overlay.
		assertEquals(13, overlays.size());
		assertEquals(12, overlays.stream().filter(o -> o instanceof Marker).count());

		// Stopping on point 4 centres the map on it at zoom 15 and fills the info popup, which
		// ends with the parking time.
		view.playSeekBar.setProgress(4);
		MapStatus status = view.baiduMap.getMapStatus();
		assertEquals(22.5472, status.target.latitude, 1e-9);
		assertEquals(113.9571, status.target.longitude, 1e-9);
		assertEquals(15f, status.zoom, 0f);
		assertEquals("Car A", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(popup(view), popup(view).startsWith(view.getString(R.string.location_type) + "GPS\n" + view.getString(R.string.startTime) + ":"));
		assertTrue(popup(view), popup(view).endsWith(view.getString(R.string.parkingTime) + ":1 h 35 min"));

		MapView mapView = (MapView) view.findViewById(R.id.bmapsView);
		MapStatus s = view.baiduMap.getMapStatus();
		// Converts the target point to pixels by linear interpolation inside the current map
		// bounds. y is measured from the northern edge because screen y grows downward.
		float x = (float) (mapView.getWidth() * (113.9630 - s.bound.southwest.longitude) / (s.bound.northeast.longitude - s.bound.southwest.longitude));
		float y = (float) (mapView.getHeight() * (s.bound.northeast.latitude - 22.5450) / (s.bound.northeast.latitude - s.bound.southwest.latitude));
		// The tap lands 3 px above the computed point.
		tap(mapView, x, y - 3);
		// Tapping the marker of point 5 moves the progress bar there.
		waitFor(() -> view.playSeekBar.getProgress() == 5);
		assertTrue(popup(view), popup(view).startsWith(view.getString(R.string.location_type) + "WIFI") && popup(view).contains("30.0Km/h"));
		// At top speed, playback ends within waitFor. The progress bar is disabled while playing
		// and enabled again once the check box clears itself at the end.
		view.speedSeekBar.setProgress(100);
		view.playCheckBox.setChecked(true);
		assertFalse(view.playSeekBar.isEnabled());
		waitFor(() -> !view.playCheckBox.isChecked());
		assertEquals(11, view.playSeekBar.getProgress());
		assertTrue(view.playSeekBar.isEnabled());
		assertTrue(popup(view), popup(view).contains("33.0Km/h"));
		// After playback the map is centred on the last point.
		assertEquals(22.5190, view.baiduMap.getMapStatus().target.latitude, 1e-9);
	}

	// Play Bike C back on Google: markers, route, stop info window at point 0, marker tap, play to the end.
	@Test
	public void playsHistoryBackOnGoogle() {
		DeviceHistory history = history("google");
		pickPeriod(history, minutesFromNow(-240), minutesFromNow(2));
		history.findViewById(R.id.mychildhistory_button).performClick();
		Intent intent = nextStarted();
		assertEquals(DeviceHistoryViewG.class.getName(), intent.getComponent().getClassName());
		DeviceHistoryViewG view = open(DeviceHistoryViewG.class, intent);
		// A maximum of 9 means 10 points, matching 10 markers and a route of 10 points.
		waitFor(() -> view.progressSeekBar.getMax() == 9);
		assertEquals(10, field(view.map, "markers").size());
		assertEquals(10, ((Polyline) field(view.map, "polylines").get(0)).getPoints().size());

		// SeekBar reports only real changes, so setting 0 on a bar already at 0 would do nothing;
		// moving to 1 first makes the return to 0 fire.
		view.progressSeekBar.setProgress(1);
		view.progressSeekBar.setProgress(0);
		assertEquals(new LatLng(22.2800, 114.1580), view.map.getCameraPosition().target);
		assertEquals(15f, view.map.getCameraPosition().zoom, 0f);
		assertEquals("Bike C", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(popup(view), popup(view).startsWith(view.getString(R.string.location_type) + "GPS\n" + view.getString(R.string.startTime) + ":"));
		assertTrue(popup(view), popup(view).endsWith(view.getString(R.string.parkingTime) + ":50 min"));

		View surface = ((MapFragment) view.getFragmentManager().findFragmentById(R.id.map)).getView();
		// The map's projection gives the screen point of point 2's marker, so no bound arithmetic
		// is needed on Google.
		Point p = view.map.getProjection().toScreenLocation(new LatLng(22.2920, 114.1660));
		tap(surface, p.x, p.y);
		waitFor(() -> view.progressSeekBar.getProgress() == 2);
		assertTrue(popup(view), popup(view).startsWith(view.getString(R.string.location_type) + "LBS"));
		view.speedSeekBar.setProgress(100);
		view.playCheckBox.setChecked(true);
		assertFalse(view.progressSeekBar.isEnabled());
		waitFor(() -> !view.playCheckBox.isChecked());
		// Playback ends on point 9, with the camera at its position.
		assertEquals(9, view.progressSeekBar.getProgress());
		assertTrue(popup(view), popup(view).contains("30.0Km/h"));
		assertEquals(new LatLng(22.3350, 114.1690), view.map.getCameraPosition().target);
	}
}

/*
 * Follows one device on the Baidu and Google tracking screens and supplies helpers used by the
 * other job tests. PointGeocoder makes reverse geocoding predictable. phoneAt sets the phone's
 * last GPS fix. tracking logs in and opens the tracking screen from Home. tap dispatches a down/up
 * touch pair. commandList reads the server's command list through the app's own SoapRequest. The
 * tests wait on values the screens fill from background requests before asserting on address,
 * pop-up text, distance and sent commands.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackingJobTest.PointGeocoder.class)
public class TrackingJobTest extends JobSupport {

	@Implements(Geocoder.class)
	public static class PointGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, lat + "," + lng);
			return Collections.singletonList(address);
		}
	}

	/**
	 * Stores a GPS fix with 12 m accuracy and the current time as the shadow LocationManager's
	 * last known location.
	 */
	static void phoneAt(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(12);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T openStarted(Class<T> screen) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/**
	 * Logs in as the given user, opens Home through open, taps tracking and opens the started
	 * screen. Which class that is depends on the account, and openStarted asserts it.
	 */
	static <T extends Activity> T tracking(String user, Class<T> screen) {
		loginAndWait(user, "123456", 0);
		open(Home.class).findViewById(R.id.button_tracking).performClick();
		return openStarted(screen);
	}

	static void tap(View v, float x, float y) {
		// Advances the main looper 100 ms first so posted map work runs. The down and up land at
		// the same point 50 ms apart, which the view treats as a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static String commandList(Activity a, int deviceId) {
		// A one-element array holds the reply because the listener lambda can only capture
		// effectively final variables.
		String[] reply = new String[1];
		SoapRequest r = new SoapRequest(a, 9, false, "GetCommandList");
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("DeviceID", deviceId);
		p.put("PageNo", 1);
		p.put("PageCount", 10);
		p.put("TimeZones", "08:00");
		r.addListener((method, code, result) -> reply[0] = result);
		r.execute(p);
		// Blocks until the request thread's listener has stored the raw result string.
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	// Follow a device on the Baidu map, address, distance, locate command.
	@Test
	public void baiduTrackingShowsDeviceAddressDistanceAndSendsLocate() {
		// The phone sits 0.0045° of latitude north of Car A at 22.519. At about 111 km per degree
		// that is roughly 500 m, which matches the distance text checked below.
		phoneAt(22.5235, 113.9880);
		DeviceTracking t = tracking("demo", DeviceTracking.class);
		waitFor(() -> text(t, R.id.textView_address).equals("Car A:Window of the World")
				&& t.findViewById(R.id.linearLayout_distance).getVisibility() == View.VISIBLE);
		assertEquals("Car A", t.popupTitleText.getText().toString());
		assertTrue(t.messageText.getText().toString(), t.messageText.getText().toString().matches(
				"State: Moving \nSpeed:33.0Km/h\t\t\tCourse:South\nLocated by: GPS\nTime: \\d{4}-.*"));
		// The status image and the pop-up overlay are children of the map view.
		assertSame(t.mapView, t.statusImage.getParent());
		assertSame(t.mapView, t.overlayView.getParent());
		assertEquals(22.519, t.lastLatLng.latitude, 1e-9);
		assertEquals(113.988, t.lastLatLng.longitude, 1e-9);
		assertEquals("Distance to the car: 500m", text(t, R.id.textView_distance));
		// With Baidu Maps installed, navigation hands it the route.
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(t.getPackageManager()).installPackage(baidu);
		while (nextStarted() != null);
		t.findViewById(R.id.btn_navi).performClick();
		assertEquals("com.baidu.BaiduMap", nextStarted().getPackage());
		// A hidden pop-up stays hidden, and the route is still redrawn on each update.
		t.overlayView.performClick();
		for (int i = 0; i < 2; i++) {
			// Each round remembers the current route overlay, posts message 0 to the map handler
			// and waits until a new overlay replaces it, proving every update redraws the route.
			Object route = t.routeOverlay;
			t.mapHandler.sendEmptyMessage(0);
			waitFor(() -> t.routeOverlay != route);
		}
		// Still detached after both updates, so updates do not reopen a hidden pop-up.
		assertEquals(null, t.overlayView.getParent());
		t.findViewById(R.id.btn_refresh_loc).performClick();
		// The refresh button sends a locate command. The server's command list is fetched again on
		// every poll until it contains CR.
		waitFor(() -> commandList(t, 101).contains("\"command\":\"CR\""));
	}

	// Follow a device on the Google map, info window, geocoded address, distance.
	@Test
	public void googleTrackingShowsMarkerInfoWindowAddressAndDistance() {
		// As in the Baidu test, 22.3395 is 0.0045° north of Bike C at 22.335, giving about 500 m.
		phoneAt(22.3395, 114.1690);
		loginAndWait("google", "123456", 0);
		open(Home.class).findViewById(R.id.button_tracking).performClick();
		// Built directly so the test can pause and resume it; it is not in JobSupport's list and
		// is paused at the end.
		ActivityController<DeviceTrackingG> screen = Robolectric.buildActivity(DeviceTrackingG.class, nextStarted()).setup().visible();
		DeviceTrackingG g = screen.get();
		waitFor(() -> g.carMarker != null && text(g, R.id.textView_address).equals("Bike C:22.335,114.169"));
		// The phone's position waits for the location permission, which the resume after its request finds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(g.currentLatLng);
		shadowOf(g.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Pausing and resuming makes the screen look for the newly granted permission, after which
		// the distance appears.
		screen.pause().resume();
		waitFor(() -> g.findViewById(R.id.linearLayout_distance).getVisibility() == View.VISIBLE);
		assertEquals(22.335, g.carMarker.getPosition().latitude, 1e-9);
		assertEquals(114.169, g.carMarker.getPosition().longitude, 1e-9);
		assertTrue(g.carMarker.isInfoWindowShown());
		View map = g.getFragmentManager().findFragmentById(R.id.map).getView();
		assertEquals("Bike C", text(map, R.id.tv_title));
		assertTrue(text(map, R.id.textcache).startsWith("State: Moving \nSpeed:30.0Km/h\t\t\tCourse:North\nLocated by: GPS\nTime: "));
		assertEquals("Distance to the car: 500m", text(g, R.id.textView_distance));
		screen.pause();
	}
}

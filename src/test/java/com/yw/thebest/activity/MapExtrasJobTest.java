/*
 * Covers the panorama, offline city maps and navigation, reached from the tracking screen and from
 * Home. It reuses TrackingJobTest's helpers to log in, set the phone's last known location, take a
 * started intent and build its screen, and read text. Each test follows the app's own chain: a
 * click queues an intent, and openStarted takes it and builds the screen.
 */
package com.yw.thebest.activity;

import static com.yw.thebest.activity.TrackingJobTest.openStarted;
import static com.yw.thebest.activity.TrackingJobTest.phoneAt;
import static com.yw.thebest.activity.TrackingJobTest.text;
import static com.yw.thebest.activity.TrackingJobTest.tracking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.yw.thebest.R;

@RunWith(RobolectricTestRunner.class)
public class MapExtrasJobTest extends JobSupport {

	// The panorama at the device.
	@Test
	public void panoramaOpensAtTheDevicePosition() {
		DeviceTracking t = tracking("demo", DeviceTracking.class);
		t.findViewById(R.id.btn_panoview).performClick();
		PanoView p = openStarted(PanoView.class);
		// The panorama text is filled in after the screen opens; it must show Car A's coordinates.
		waitFor(() -> p.panoramaView.getText().toString().equals("22.519, 113.988"));
		assertEquals("Car A", text(p, R.id.textView_Title));
	}

	// An offline city map downloaded.
	@Test
	public void offlineMapDownloadsATappedCity() {
		loginAndWait("demo", "123456", 0);
		open(Home.class).findViewById(R.id.button_offlinemap).performClick();
		// Built directly rather than through open, so it is not in JobSupport's list; the test
		// tears it down itself.
		ActivityController<OfflineMap> screen = Robolectric.buildActivity(OfflineMap.class, nextStarted()).setup().visible();
		OfflineMap o = screen.get();
		ListView list = (ListView) o.findViewById(R.id.listView);
		// Five cities are listed; row 1 is Shanghai.
		assertEquals(5, list.getCount());
		assertEquals("Shanghai", text(list.getChildAt(1), R.id.textView_name));
		assertEquals("Tap to download", text(list.getChildAt(1), R.id.textView_state));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Half a second of main-looper time brings the download to 20 percent with its progress
		// bar showing. Two more seconds complete it, and row 0 stays untouched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("Downloading 20%", text(list.getChildAt(1), R.id.textView_state));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.progressBar).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Downloaded", text(list.getChildAt(1), R.id.textView_state));
		assertEquals("Tap to download", text(list.getChildAt(0), R.id.textView_state));
		// Back and opened again, the city is still downloaded.
		o.findViewById(R.id.button_back).performClick();
		// The screen is destroyed before a new one opens, so the "Downloaded" state checked next
		// must outlive the activity.
		screen.pause().stop().destroy();
		ListView again = (ListView) open(OfflineMap.class).findViewById(R.id.listView);
		assertEquals("Downloaded", text(again.getChildAt(1), R.id.textView_state));
	}

	// Navigation handed to Baidu Maps, or the install hint without it.
	@Test
	public void navigationHandsTheRouteToBaiduMapsOrSaysToInstallIt() {
		// The phone's position is set before login so the route has an origin.
		phoneAt(22.5235, 113.9880);
		loginAndWait("demo", "123456", 0);
		Home home = open(Home.class);
		home.findViewById(R.id.button_navigation).performClick();
		Navigation n = openStarted(Navigation.class);
		// Without the Baidu Maps package, Navigation finishes itself with the install toast and
		// starts nothing.
		waitFor(() -> n.isFinishing());
		assertEquals("Install Baidu Maps first to navigate to the car", toast());
		assertNull(started());
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(home.getPackageManager()).installPackage(baidu);
		home.findViewById(R.id.button_navigation).performClick();
		// The second time, Navigation's own intent is taken and the intent it then starts is the
		// route.
		openStarted(Navigation.class);
		waitFor(() -> started() != null);
		Intent route = nextStarted();
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		// The origin is the phone's coordinates and the destination is Car A at 22.519, 113.988;
		// the origin name and the text after the mode may be anything.
		assertTrue(route.getDataString(), route.getDataString().matches(
				"bdapp://map/direction\\?origin=latlng:22.5235,113.988\\|name:.*&destination=latlng:22.519,113.988\\|name:Car A&mode=driving.*"));
	}
}

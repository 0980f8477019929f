/*
 * Checks the all-devices monitoring views on both maps: tapping at a marker's screen position
 * selects that device in UserSession. It reuses TrackingJobTest's helpers and its PointGeocoder
 * shadow, so a reverse-geocoded address reads "lat,lng". Both tests open the drawer on the
 * tracking screen, open monitoring, wait for both markers, then tap.
 */
package com.yw.thebest.activity;

import static com.yw.thebest.activity.TrackingJobTest.openStarted;
import static com.yw.thebest.activity.TrackingJobTest.tap;
import static com.yw.thebest.activity.TrackingJobTest.text;
import static com.yw.thebest.activity.TrackingJobTest.tracking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackingJobTest.PointGeocoder.class)
public class MonitoringJobTest extends JobSupport {

	/**
	 * Reads the selected device from UserSession. It also expects the send command string
	 * "0-0-0-0-0" after a marker selection.
	 */
	static void assertSelected(int id, String name, int model) {
		UserSession s = UserSession.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(id, s.getSelectedDeviceId());
		assertEquals(name, s.getSelectedDeviceName());
		assertEquals(model, s.getSelectedDeviceModel());
		assertEquals("0-0-0-0-0", s.getSendCommand());
	}

	// All devices on the Baidu map, a tapped marker selects its device.
	@Test
	public void baiduMonitoringTapOnMarkerSelectsThatDevice() {
		DeviceTracking t = tracking("demo", DeviceTracking.class);
		t.findViewById(R.id.btn_left).performClick();
		t.findViewById(R.id.rl_monitor).performClick();
		Monitoring m = openStarted(Monitoring.class);
		waitFor(() -> m.markerViews.size() == 2);
		// Markers are keyed by device id as a string; 102 is Van B.
		assertEquals("Van B", text(m.markerViews.get("102"), R.id.textView_map_item));
		LatLngBounds b = m.baiduMap.getMapStatus().bound;
		// Maps Van B's coordinates, 22.5500 and 114.0460, to pixels within the current bounds. x
		// is width × (lng − west) / (east − west), and y from the top is height × (north − lat) /
		// (north − south). A point midway in both directions lands at the view's centre.
		tap(m.mapView, (float) (m.mapView.getWidth() * (114.0460 - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude)),
				(float) (m.mapView.getHeight() * (b.northeast.latitude - 22.5500) / (b.northeast.latitude - b.southwest.latitude)));
		// The Baidu address names a place rather than coordinates, so it does not come from
		// PointGeocoder.
		waitFor(() -> text(m, R.id.textView_address).equals("Van B:Futian CBD"));
		assertSelected(102, "Van B", 100);
		assertEquals("GT100", UserSession.getInstance(m).getSelectedDeviceModelName());
		assertEquals("Van B", m.titleView.getText().toString());
		assertTrue(m.popDetailView.getText().toString().startsWith("State: Stationary \n"));
		assertEquals(View.VISIBLE, m.addressLayout.getVisibility());
	}

	// All devices on the Google map, a tapped marker selects its device.
	@Test
	public void googleMonitoringTapOnMarkerSelectsThatDevice() {
		DeviceTrackingG g = tracking("google", DeviceTrackingG.class);
		g.findViewById(R.id.btn_left).performClick();
		g.findViewById(R.id.rl_monitor).performClick();
		MonitoringG m = openStarted(MonitoringG.class);
		waitFor(() -> m.markers.size() == 2);
		Marker truck = m.markers.get("104");
		// On Google the projection gives the marker's pixel point directly, and the tap goes to
		// the map fragment's view.
		Point p = m.googleMap.getProjection().toScreenLocation(truck.getPosition());
		tap(m.getFragmentManager().findFragmentById(R.id.map).getView(), p.x, p.y);
		// The address is PointGeocoder's "lat,lng" line for Truck D's position.
		waitFor(() -> text(m, R.id.textView_address).equals("Truck D:22.301,114.208"));
		assertSelected(104, "Truck D", 155);
		assertTrue(truck.isInfoWindowShown());
		View map = m.getFragmentManager().findFragmentById(R.id.map).getView();
		assertEquals("Truck D", text(map, R.id.tv_title));
		assertTrue(text(map, R.id.textcache).startsWith("State: Offline \n"));
	}
}

/*
 * Feeds canned service replies straight into each screen's onResult and checks what it shows.
 * DeviceTracking takes Baidu LatLng and DeviceTrackingG takes Google LatLng, so every rule is
 * checked on both maps. device and tracking build the reply JSON, and idle runs the screens'
 * posted work before the assertions that need it.
 */
package com.yw.thebest.activity;

import static com.yw.thebest.activity.TrackingJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.yw.thebest.R;

@RunWith(RobolectricTestRunner.class)
public class TrackingRulesTest extends JobSupport {

	/**
	 * Device fields without braces, so one text can end a tracking reply or sit in a monitoring
	 * entry; device(22.5, "1", 1) holds "lat":"22.5", "isGPS":1 and "status":"1".
	 */
	static String device(double lat, String status, int isGPS) {
		return "\"positionTime\":\"2024-05-01 08:00:00\",\"lat\":\"" + lat + "\",\"lng\":\"114.0\",\"course\":\"0\",\"speed\":\"0\","
				+ "\"isGPS\":" + isGPS + ",\"isStop\":0,\"stm\":\"0\",\"status\":\"" + status + "\"";
	}

	static String tracking(double lat, String status, int isGPS) {
		return "{\"state\":0," + device(lat, status, isGPS) + "}";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Status codes 0-4 and "3-12" as the tracking and monitoring screens show them.
	@Test
	public void statusCodesShowTheirTextOnEveryMapScreen() {
		DeviceTracking t = open(DeviceTracking.class);
		DeviceTrackingG g = open(DeviceTrackingG.class);
		Monitoring m = Robolectric.buildActivity(Monitoring.class).create().get();
		// "3-12" must read "Offline 12": the text of 3, then the part after the dash.
		String[] codes = { "0", "1", "2", "3", "4", "3-12" };
		String[] texts = { "Not enabled ", "Moving ", "Stationary ", "Offline ", "Payment overdue ", "Offline 12" };
		for (int i = 0; i < codes.length; i++) {
			String state = "State: " + texts[i] + "\n";
			t.onResult("GetTracking", 0, tracking(22.5, codes[i], 1));
			g.onResult("GetTracking", 0, tracking(22.5, codes[i], 1));
			m.onResult("GetMonitorByUserID", 0, "{\"devices\":[{\"id\":7,\"name\":\"X\",\"model\":1,\"modelName\":\"M\","
					+ device(22.5, codes[i], 1) + "}]}");
			m.showDevice(0);
			// Checked at once after showDevice and again after idle, so posted work must not
			// replace it.
			assertTrue(codes[i], m.popDetailView.getText().toString().startsWith(state));
			idle();
			assertTrue(codes[i], t.messageText.getText().toString().startsWith(state));
			assertTrue(codes[i], g.carMarker.getTitle().startsWith(state));
			assertTrue(codes[i], m.popDetailView.getText().toString().startsWith(state));
		}
	}

	// LBS > 500 m, GPS always, WIFI > 200 m keep the device end at the device, else at the user.
	@Test
	public void locationTypeAndDistanceDecideWhetherTheDeviceEndGoesToTheUser() {
		DeviceTracking t = open(DeviceTracking.class);
		DeviceTrackingG g = open(DeviceTrackingG.class);
		t.currentLatLng = new com.baidu.mapapi.model.LatLng(22.5, 114.0);
		g.currentLatLng = new com.google.android.gms.maps.model.LatLng(22.5, 114.0);
		// Per case: isGPS, latitude offset, whether the end stays at the car, and the expected
		// text. So 0 is LBS, 2 WIFI and 1 GPS. An offset of 0.0054 degrees is about 601 m, and
		// 0.0013 is about 144.7 m, shown as 144m.
		Object[][] cases = { { 0, 0.0031, false, "The car is nearby" }, { 0, 0.0054, true, "Distance to the car: 601m" },
				{ 2, 0.0031, true, "Distance to the car: 345m" }, { 2, 0.0013, false, "The car is nearby" },
				{ 1, 0.0013, true, "Distance to the car: 144m" } };
		for (Object[] c : cases) {
			String reply = tracking(22.5 + (Double) c[1], "1", (Integer) c[0]);
			t.onResult("GetTracking", 0, reply);
			g.onResult("GetTracking", 0, reply);
			idle();
			String name = c[0] + "/" + c[1];
			// Identity, not equality: the end must be the car's or the user's own LatLng object.
			assertSame(name, (Boolean) c[2] ? t.targetLatLng : t.currentLatLng, t.lastLatLng);
			assertEquals(name, c[3], text(t, R.id.textView_distance));
			assertSame(name, (Boolean) c[2] ? g.carLatLng : g.currentLatLng, g.pathStart);
			assertEquals(name, g.pathStart.latitude, g.carMarker.getPosition().latitude, 0);
			assertEquals(name, c[3], text(g, R.id.textView_distance));
			// Within 1 m of the offset times 111319.49 m per degree: 0.0031 gives about 345.1 m.
			assertEquals(name, (Double) c[1] * 111319.49, g.lastDistance, 1);
		}
	}
}

/*
 * Checks the mileage count reached from the tracking drawer. The path goes Home, then
 * DeviceTracking, then MileageCount, then MileageCountView. The expected figure is recomputed
 * independently by summing GeoDistance.distance over consecutive points of the first device's
 * track in the trackingservice data.json resource. Periods are set with HistoryJobTest's
 * pickPeriod and minutesFromNow.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.GeoDistance;

@RunWith(RobolectricTestRunner.class)
public class MileageJobTest extends JobSupport {

	static JSONArray track() throws Exception {
		try (InputStream in = MileageJobTest.class.getResourceAsStream("/trackingservice/data.json")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Parsing starts at the first '{' because the resource text may carry content before
			// the JSON object. The method returns devices[0].track.
			return new JSONObject(text.substring(text.indexOf('{'))).getJSONArray("devices").getJSONObject(0).getJSONArray("track");
		}
	}

	// Mileage from the tracking drawer: start after end refused; the row shows the GeoDistance sum over the period.
	@Test
	public void countsMileageOverAPeriod() throws Exception {
		loginAndWait("demo", "123456", 0);
		open(Home.class).findViewById(R.id.button_tracking).performClick();
		DeviceTracking tracking = open(DeviceTracking.class, nextStarted());
		// Drains any other started intents, such as a permission request, so the next take is
		// MileageCount.
		while (started() != null) {
			nextStarted();
		}
		tracking.findViewById(R.id.rl_mileage_count).performClick();
		MileageCount count = open(MileageCount.class, nextStarted());

		// Start 30 minutes ago and end 90 minutes ago puts the start after the end, so a warning
		// dialog appears and nothing is started.
		HistoryJobTest.pickPeriod(count, HistoryJobTest.minutesFromNow(-30), HistoryJobTest.minutesFromNow(-90));
		count.findViewById(R.id.mychildhistory_button).performClick();
		assertEquals(count.getString(R.string.waring_start_time_is_after_end),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(started());

		// From 240 minutes ago to 2 minutes ahead; the sum below counts every one of the track's
		// points.
		HistoryJobTest.pickPeriod(count, HistoryJobTest.minutesFromNow(-240), HistoryJobTest.minutesFromNow(2));
		count.findViewById(R.id.mychildhistory_button).performClick();
		waitFor(() -> started() != null);
		Intent intent = nextStarted();
		assertEquals(MileageCountView.class.getName(), intent.getComponent().getClassName());
		MileageCountView view = open(MileageCountView.class, intent);
		ListView list = (ListView) view.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Car A", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

		JSONArray track = track();
		double metres = 0;
		// With 12 points this sums 11 segments, from points 0→1 up to 10→11.
		for (int i = 1; i < track.length(); i++) {
			JSONObject a = track.getJSONObject(i - 1), b = track.getJSONObject(i);
			metres += GeoDistance.distance(a.getDouble("lat"), a.getDouble("lng"), b.getDouble("lat"), b.getDouble("lng"));
		}
		assertEquals(12, track.length());
		// Metres become kilometres with three decimals in Locale.US; for example, 12345.6 m shows
		// as "12.346 km".
		assertEquals(String.format(Locale.US, "%.3f km", metres / 1000),
				((TextView) row.findViewById(R.id.tv_mileage)).getText().toString());
	}
}

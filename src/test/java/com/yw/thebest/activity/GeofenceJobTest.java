/*
 * Exercises the geofence list and both map editors. zones() logs in and opens DeviceZone, which
 * starts DeviceZonePoint (Baidu) or DeviceZonePointG (Google) by itself when the account has no
 * zone. Each editor saves a name, radius and map centre and finishes with result code 1. saved()
 * hands that result back to the list, which reloads until it holds the expected number of zones.
 * row() flattens a list row into name, latitude, longitude and radius, and ring() finds the radius
 * circle drawn over the map.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.yw.thebest.R;
import com.yw.thebest.model.RingView;

@RunWith(RobolectricTestRunner.class)
public class GeofenceJobTest extends JobSupport {

	static DeviceZone zones(String user) {
		loginAndWait(user, "123456", 0);
		open(Home.class).findViewById(R.id.button_zone).performClick();
		return open(DeviceZone.class, nextStarted());
	}

	static void saved(DeviceZone zone, Intent request, Activity editor, int count) {
		// The editor finishes itself after a successful save, so its finishing state marks the end
		// of the save.
		waitFor(editor::isFinishing);
		assertEquals(zone.getString(R.string.saveSucess), toast());
		// The editor reports 1 as its result code, not RESULT_OK.
		assertEquals(1, shadowOf(editor).getResultCode());
		// Robolectric does not deliver the result by itself, so the editor's code is passed to the
		// list, which then reloads.
		shadowOf(zone).receiveResult(request, shadowOf(editor).getResultCode(), null);
		waitFor(() -> zone.zones.size() == count);
	}

	static String row(DeviceZone zone, int i) {
		ListView list = (ListView) zone.findViewById(R.id.devicezone_listView);
		View v = list.getAdapter().getView(i, null, list);
		String s = "";
		// The four text views are read in this order and joined with single spaces; trim drops the
		// space left at the end.
		for (int id : new int[] {R.id.myzone_list_item_textView_name, R.id.myzone_list_item_textView_lat,
				R.id.myzone_list_item_textView_lng, R.id.myzone_list_item_textView_radius}) {
			s += ((TextView) v.findViewById(id)).getText() + " ";
		}
		return s.trim();
	}

	static RingView ring(Activity editor) {
		ViewGroup map = (ViewGroup) editor.findViewById(R.id.relativeLayout_map);
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof RingView) {
				return (RingView) map.getChildAt(i);
			}
		}
		// Fails when the editor added no RingView directly to the map layout.
		throw new AssertionError("no ring");
	}

	// No zone opens the new-zone editor; a saved zone is listed; long-press, delete, confirm removes it.
	@Test
	public void listsAndDeletesGeofences() {
		DeviceZone zone = zones("demo");
		// With no zone stored, the list starts the new-zone editor on its own once loading ends.
		waitFor(() -> started() != null);
		Intent request = nextStarted();
		assertEquals(DeviceZonePoint.class.getName(), request.getComponent().getClassName());
		assertTrue(request.getBooleanExtra("New", false));
		DeviceZonePoint editor = open(DeviceZonePoint.class, request);
		editor.nameEdit.setText("School");
		editor.findViewById(R.id.button_save).performClick();
		saved(zone, request, editor, 1);
		assertTrue(row(zone, 0), row(zone, 0).startsWith("School "));

		ListView list = (ListView) zone.findViewById(R.id.devicezone_listView);
		waitFor(() -> list.getChildCount() == 1);
		// A long-press opens an item menu; item 1 leads to a delete confirmation whose positive
		// button sends the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> zone.getString(R.string.deleteSuccess).equals(toast()));
		waitFor(() -> zone.zones.isEmpty() && list.getAdapter().getCount() == 0);
		// A reply whose second zone lacks its fields still lists the zone read before it.
		zone.onResult("GetGeofence", 0, "{\"state\":0,\"geofences\":[{\"geofenceID\":7,\"fenceName\":\"Park\",\"lng\":\"113.9\","
				+ "\"lat\":\"22.5\",\"radius\":\"200\",\"createTime\":\"2026-12-01 08:00\"},{\"geofenceID\":8}]}");
		// Exactly one row means the entry read before the incomplete one is still listed.
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Park", ((TextView) list.getChildAt(0).findViewById(R.id.myzone_list_item_textView_name)).getText().toString());
	}

	// The add button opens the Baidu editor; name, radius and the map centre are saved and listed.
	@Test
	public void drawsAndSavesGeofenceOnBaidu() {
		DeviceZone zone = zones("demo");
		waitFor(() -> started() != null);
		// The intent for the editor that opened on its own for the empty list is consumed, so the
		// next started intent comes from the add button.
		nextStarted();
		zone.findViewById(R.id.button_add).performClick();
		Intent request = nextStarted();
		assertEquals(DeviceZonePoint.class.getName(), request.getComponent().getClassName());
		DeviceZonePoint editor = open(DeviceZonePoint.class, request);
		// The editor needs the device location before the locate button can centre the map on it.
		waitFor(() -> editor.targetLocation != null);
		editor.findViewById(R.id.btn_watchlocat).performClick();
		editor.nameEdit.setText("Office");
		// Progress 9 and 4 are compared so that the ring must halve: progress 4 shows 500 m, and
		// the ring at progress 9 must be twice as large in pixels.
		editor.radiusSeekBar.setProgress(9);
		double wide = ring(editor).radius;
		editor.radiusSeekBar.setProgress(4);
		assertEquals(editor.getString(R.string.radius) + " 500 m", ((TextView) editor.findViewById(R.id.textView_radius)).getText().toString());
		assertTrue(wide > 0);
		assertEquals(wide / 2, ring(editor).radius, 1e-6);
		// After a zoom the ring is drawn at the size of the radius, not of an earlier layout.
		editor.findViewById(R.id.button_zoomin).performClick();
		// The looper is run 100 ms forward so the work queued by the zoom completes before the
		// ring is measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The ring view's width is its diameter, twice the integer part of its radius.
		assertEquals((int) ring(editor).radius * 2, ring(editor).getWidth());
		editor.findViewById(R.id.button_save).performClick();
		saved(zone, request, editor, 1);
		assertEquals("Office 22.519 113.988 500.0", row(zone, 0));
	}

	// The Google editor saves the camera centre and radius, and the list shows them.
	@Test
	public void drawsAndSavesGeofenceOnGoogle() {
		DeviceZone zone = zones("google");
		waitFor(() -> started() != null);
		Intent request = nextStarted();
		assertEquals(DeviceZonePointG.class.getName(), request.getComponent().getClassName());
		DeviceZonePointG editor = open(DeviceZonePointG.class, request);
		waitFor(() -> editor.targetLocation != null);
		editor.findViewById(R.id.btn_watchlocat).performClick();
		// The locate button moves the camera to the device location.
		assertEquals(new LatLng(22.3350, 114.1690), editor.googleMap.getCameraPosition().target);
		editor.nameEdit.setText("Pier");
		editor.radiusSeekBar.setProgress(5);
		double wide = ring(editor).radius;
		// Progress 2 shows 300 m and must draw half the ring of progress 5.
		editor.radiusSeekBar.setProgress(2);
		assertEquals(editor.getString(R.string.radius) + " 300 m", ((TextView) editor.findViewById(R.id.textView_radius)).getText().toString());
		assertEquals(wide / 2, ring(editor).radius, 1e-6);
		editor.findViewById(R.id.button_save).performClick();
		saved(zone, request, editor, 1);
		assertEquals("Pier 22.335 114.169 300.0", row(zone, 0));
	}
}

/*
 * Opens the device details screen from DeviceTracking, checks every field loaded from the service
 * for the demo account, then edits and saves two of them. The same save button first swaps the
 * text views for edit fields, and on its second click sends the edits, shows saveSucess and swaps
 * back. Opening the screen again shows the new values come back from the service, while unedited
 * ones such as the phone stay as they were.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yw.thebest.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoJobTest extends JobSupport {

	/**
	 * Reads the text of a TextView on any activity.
	 */
	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// The device's details are shown, edited and saved on the service.
	@Test
	public void detailsAreShownEditedAndSaved() {
		loginAndWait("demo", "123456", 0);
		open(Home.class).findViewById(R.id.button_tracking).performClick();
		open(DeviceTracking.class, nextStarted()).findViewById(R.id.rl_device_info).performClick();
		Intent intent = nextStarted();
		assertEquals(DeviceInfo.class.getName(), intent.getComponent().getClassName());
		DeviceInfo info = open(DeviceInfo.class, intent);
		// Waiting for the name shows that the details request has returned before the other fields
		// are read.
		waitFor(() -> shown(info, R.id.textView_devicename).equals("Car A"));
		assertEquals("868120000000101", shown(info, R.id.textView_devicesn));
		assertEquals("2030-12-31", shown(info, R.id.textView_deviceexpreid));
		assertEquals("GT150", shown(info, R.id.textView_devicemodel));
		assertEquals("13800000101", shown(info, R.id.textView_devicephone));
		assertEquals("Li Lei", shown(info, R.id.textView_devicecontact));
		assertEquals("13900000101", shown(info, R.id.textView_devicecontactphone));

		// The first click only enters edit mode; nothing is saved yet.
		info.findViewById(R.id.button_save).performClick();
		assertEquals(View.GONE, info.findViewById(R.id.textView_devicename).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.editText_devicename).getVisibility());
		((TextView) info.findViewById(R.id.editText_devicename)).setText(" Car Z ");
		((TextView) info.findViewById(R.id.editText_devicecontact)).setText("Wang Wu");
		info.findViewById(R.id.button_save).performClick();
		waitFor(() -> CommandJobTest.shown(R.string.saveSucess));
		// The name was saved without its surrounding spaces.
		assertEquals("Car Z", shown(info, R.id.textView_devicename));
		assertEquals("Wang Wu", shown(info, R.id.textView_devicecontact));
		assertEquals(View.GONE, info.findViewById(R.id.editText_devicename).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.textView_devicename).getVisibility());

		// A fresh activity from the same intent loads the details again instead of reusing the
		// edited screen.
		DeviceInfo again = open(DeviceInfo.class, intent);
		waitFor(() -> shown(again, R.id.textView_devicename).equals("Car Z"));
		assertEquals("Wang Wu", shown(again, R.id.textView_devicecontact));
		assertEquals("13800000101", shown(again, R.id.textView_devicephone));
	}
}

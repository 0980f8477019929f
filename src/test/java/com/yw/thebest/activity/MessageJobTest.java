/*
 * Lists and deletes alarm records on Message, which covers the whole account, and on
 * DeviceMessage, which covers one device. shown renders every adapter row into "name: warning"
 * strings. delete drives the long-click dialog through CommandJobTest's helpers.
 * pagesOnAfterDelete adds alarms on the server through MoreAlarms and checks paging after a
 * delete. Both screens load on background threads, so every step waits on the screen's loading
 * flag or record count before asserting.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.thebest.R;

import trackingservice.MoreAlarms;

@RunWith(RobolectricTestRunner.class)
public class MessageJobTest extends JobSupport {

	/**
	 * Rows are built through the adapter's getView with no recycled view rather than read from the
	 * list's children, so rows off screen are included too.
	 */
	static List<String> shown(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.textView_name)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.textView_warn)).getText());
		}
		return rows;
	}

	static void delete(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Calls the long-click listener directly with no view and the position as the id, which
		// raises the delete dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		CommandJobTest.ok(ShadowAlertDialog.getLatestAlertDialog());
		// Confirms the dialog and waits until the delete-success string is shown.
		waitFor(() -> CommandJobTest.shown(R.string.deleteSuccess));
	}

	static <T extends Activity> T reached(Class<T> screen) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** Past a page of alarms, a delete on page 1 and a scroll to the end still list every alarm left (total). */
	void pagesOnAfterDelete(Activity screen, List<?> rows, BooleanSupplier loading, int total) throws JSONException {
		// Adds 23 alarms to device 101 on the server, which is more than one page.
		MoreAlarms.add(server, 101, 23);
		screen.findViewById(R.id.button_refresh).performClick();
		waitFor(() -> !loading.getAsBoolean());
		// Clears earlier toasts before this test's second delete.
		ShadowToast.reset();
		delete(screen, 0);
		waitFor(() -> !loading.getAsBoolean());
		ListView list = (ListView) screen.findViewById(R.id.listView);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reports the last five of the loaded rows as visible, then an idle scroll state, which is
		// what asks the screen for the next page.
		scroll.onScroll(list, rows.size() - 5, 5, rows.size());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> !loading.getAsBoolean());
		// Worked totals: Message goes 5 → 4 after the first delete, then +23 = 27, then 26 after
		// the second delete. DeviceMessage goes 3 → 2, then 25, then 24.
		assertEquals(total, rows.size());
	}

	// The account's alarms over its devices are listed newest first and one is deleted.
	@Test
	public void accountAlarmsAreListedAndOneDeleted() throws JSONException {
		loginAndWait("demo", "123456", 0);
		open(Home.class).findViewById(R.id.button_tracking).performClick();
		// The rl_msg entry in the tracking screen opens the account-wide Message screen.
		reached(DeviceTracking.class).findViewById(R.id.rl_msg).performClick();
		Message screen = reached(Message.class);
		waitFor(() -> screen.records.size() == 5);
		// Rows come newest first, mixing Car A and Van B.
		assertEquals(List.of("Car A: SOS alarm", "Van B: Low battery alarm", "Car A: Overspeed alarm 45 km/h",
				"Car A: Geofence out alarm", "Van B: Geofence in alarm"), shown(screen));
		delete(screen, 1);
		List<String> left = List.of("Car A: SOS alarm", "Car A: Overspeed alarm 45 km/h", "Car A: Geofence out alarm",
				"Van B: Geofence in alarm");
		assertEquals(left, shown(screen));
		// A refresh after the delete returns the same rows, showing the server dropped the record
		// too.
		screen.findViewById(R.id.button_refresh).performClick();
		waitFor(() -> !screen.isLoading);
		assertEquals(left, shown(screen));
		pagesOnAfterDelete(screen, screen.records, () -> screen.isLoading, 26);
	}

	// The selected device's messages are listed and one is deleted.
	@Test
	public void deviceMessagesAreListedAndOneDeleted() throws JSONException {
		loginAndWait("demo", "123456", 0);
		open(Home.class).findViewById(R.id.button_message).performClick();
		DeviceMessage screen = reached(DeviceMessage.class);
		// The title shows the selected device, Car A, and only its three alarms follow.
		assertEquals("Car A", ((TextView) screen.findViewById(R.id.textView_Title)).getText().toString());
		waitFor(() -> screen.messages.size() == 3);
		assertEquals(List.of("Car A: SOS alarm", "Car A: Overspeed alarm 45 km/h", "Car A: Geofence out alarm"), shown(screen));
		delete(screen, 0);
		List<String> left = List.of("Car A: Overspeed alarm 45 km/h", "Car A: Geofence out alarm");
		assertEquals(left, shown(screen));
		screen.findViewById(R.id.button_refresh).performClick();
		waitFor(() -> !screen.loading);
		assertEquals(left, shown(screen));
		pagesOnAfterDelete(screen, screen.messages, () -> screen.loading, 24);
	}
}

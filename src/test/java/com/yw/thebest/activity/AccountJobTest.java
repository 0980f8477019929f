/*
 * Robolectric tests that sign in through JobSupport helpers and drive the account screens, then
 * check UserSession and what each screen shows. A screen reached from a tracking or Home activity
 * is picked up with follow, and the screen that launched it is paused afterwards. The expected
 * names, ids and longitudes are the server's answers for the logins used here, so they must change
 * with them.
 */
package com.yw.thebest.activity;

import static com.yw.thebest.activity.HomeJobTest.follow;
import static com.yw.thebest.activity.HomeJobTest.home;
import static com.yw.thebest.activity.HomeJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends JobSupport {

	/**
	 * getInstance maps to the application context, so this is the same session object the app
	 * uses.
	 */
	static UserSession session() {
		return UserSession.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Each call builds a new tracking activity, clicks the given drawer item and returns the
	 * screen that opens.
	 */
	static <T extends Activity> T fromTracking(int item, Class<T> screen) {
		ActivityController<DeviceTracking> tracking = Robolectric.buildActivity(DeviceTracking.class).setup().visible();
		tracking.get().findViewById(item).performClick();
		T opened = follow(screen);
		tracking.pause();
		return opened;
	}

	/** From a tracking screen's drawer, picks the account's second device in DeviceList and goes back to tracking. */
	static DeviceList pickSecond(ActivityController<?> tracking) {
		tracking.get().findViewById(R.id.rl_device_list).performClick();
		DeviceList list = follow(DeviceList.class);
		tracking.pause();
		ListView view = list.findViewById(R.id.listView);
		// Waits for the account's two devices to load, then expects row 0, the device already
		// chosen, to be marked selected.
		waitFor(() -> view.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, view.getAdapter().getView(0, null, view).findViewById(R.id.textView_selected).getVisibility());
		shadowOf(view).performItemClick(1);
		// Resumed after the pick so the tracking screen picks up the new selection; the caller
		// then waits for the map to move.
		tracking.resume();
		return list;
	}

	/** A device picked in DeviceList becomes the session's device, and either tracking map is brought onto it. */
	@Test
	public void deviceListPickIsStoredInTheSessionAndFollowed() {
		loginAndWait("demo", "123456", 0);
		ActivityController<DeviceTracking> baidu = Robolectric.buildActivity(DeviceTracking.class).setup().visible();
		// waitFor polls because the device position arrives asynchronously; the longitude must
		// match the served value exactly.
		waitFor(() -> baidu.get().baiduMap.getMapStatus().target.longitude == 113.988);
		DeviceList list = pickSecond(baidu);
		assertEquals(102, session().getSelectedDeviceId());
		assertEquals("Van B", session().getSelectedDeviceName());
		assertEquals(100, session().getSelectedDeviceModel());
		assertEquals("GT100", session().getSelectedDeviceModelName());
		assertTrue(list.isFinishing());
		waitFor(() -> baidu.get().baiduMap.getMapStatus().target.longitude == 114.046);
		baidu.pause();

		// A second login replaces the stored selection, so the other tracking map is tested on its
		// own account's devices.
		loginAndWait("google", "123456", 0);
		ActivityController<DeviceTrackingG> google = Robolectric.buildActivity(DeviceTrackingG.class).setup().visible();
		waitFor(() -> google.get().map.getCameraPosition().target.longitude == 114.169);
		pickSecond(google);
		assertEquals("Truck D", session().getSelectedDeviceName());
		waitFor(() -> google.get().map.getCameraPosition().target.longitude == 114.208);
		google.pause();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Password changes the password; a wrong old one or a mismatch is refused; the old one then fails at login. */
	@Test
	public void passwordChangeRefusesTheOldPassword() {
		loginAndWait("demo", "123456", 0);
		Password screen = fromTracking(R.id.rl_pwd, Password.class);
		type(screen, R.id.editText_oldpass, "111111");
		type(screen, R.id.editText_newpass, "654321");
		type(screen, R.id.editText_confirmpass, "654321");
		screen.findViewById(R.id.button_save).performClick();
		// The wrong old password is refused by the server, so the test waits for the toast.
		waitFor(() -> screen.getString(R.string.password_wrong).equals(toast()));
		type(screen, R.id.editText_oldpass, "123456");
		type(screen, R.id.editText_confirmpass, "65432");
		screen.findViewById(R.id.button_save).performClick();
		// The mismatch is refused without a request, so the toast is there at once.
		assertEquals(screen.getString(R.string.password_mismatch), toast());
		type(screen, R.id.editText_confirmpass, "654321");
		screen.findViewById(R.id.button_save).performClick();
		waitFor(() -> screen.getString(R.string.password_changed).equals(toast()));
		assertTrue(screen.isFinishing());

		// Logs in without waiting and expects the old password to be refused.
		login("demo", "123456", 0);
		waitFor(() -> "Wrong password".equals(toast()));
		loginAndWait("demo", "654321", 0);
	}

	/** UserInfo, opened from Home's account line, shows who is signed in and how. */
	@Test
	public void userInfoShowsTheSignedInAccount() {
		// Each row gives the login name, login type, expected login label and expected device
		// name.
		String[][] logins = { { "demo", "0", "User name", "Car A" }, { "B67890", "1", "Plate number", "Van B" } };
		for (String[] l : logins) {
			loginAndWait(l[0], "123456", Integer.parseInt(l[1]));
			ActivityController<Home> home = home();
			home.get().findViewById(R.id.textView_account).performClick();
			home.pause();
			UserInfo info = follow(UserInfo.class);
			assertEquals("Name: " + l[0], text(info, R.id.textView_username));
			assertEquals("Login: " + l[2], text(info, R.id.textView_logintype));
			assertEquals("Device: " + l[3], text(info, R.id.textView_device));
		}
	}

	/** AlarmSet keeps the unwanted types in the session, and Home's status poll no longer shows them. */
	@Test
	public void alarmTypesSavedFilterTheStatusPoll() {
		loginAndWait("demo", "123456", 0);
		ActivityController<Home> home = home();
		waitFor(() -> text(home.get(), R.id.textView_message).endsWith(" SOS alarm"));
		home.get().findViewById(R.id.button_alarm).performClick();
		AlarmSet alarms = follow(AlarmSet.class);
		home.pause();
		LinearLayout boxes = alarms.findViewById(R.id.layout_alarms);
		// Unchecking the first box marks alarm type 1 as unwanted, so the saved filter is "1".
		boxes.getChildAt(0).performClick();
		alarms.findViewById(R.id.button_save).performClick();
		assertEquals("1", session().getFilterWarn());
		assertTrue(alarms.isFinishing());
		home.resume();
		// With SOS filtered out, Home's poll shows the next status from the server.
		waitFor(() -> text(home.get(), R.id.textView_message).endsWith(" Overspeed alarm 45 km/h"));
		home.pause();
		// Reopening AlarmSet shows the saved filter: box 0 unchecked, box 1 still checked.
		boxes = open(AlarmSet.class).findViewById(R.id.layout_alarms);
		assertFalse(((CheckBox) boxes.getChildAt(0)).isChecked());
		assertTrue(((CheckBox) boxes.getChildAt(1)).isChecked());
	}
}

/*
 * Drives the Main host and the Home screen against the tracking service that JobSupport starts for
 * each test, and checks what Home shows and which screen each control starts. The helpers build
 * Home through Robolectric, read a TextView's text, click a view and take the next started intent,
 * and press the positive button of the newest alert dialog. Started intents wait in a queue on the
 * application shadow. Each click must therefore be matched by exactly one take, or a later
 * assertion reads an intent that an earlier click left behind.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends JobSupport {

	/**
	 * Builds Home up to visible without adding it to JobSupport's screen list, so the caller has
	 * to pause this controller itself.
	 */
	static ActivityController<Home> home() {
		return Robolectric.buildActivity(Home.class).setup().visible();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Taking the intent removes it from the queue, so the next click reads its own intent. If
		// the click started nothing, the null intent makes this throw.
		return nextStarted().getComponent().getClassName();
	}

	/**
	 * Asserts the next started intent targets the given class and builds that screen from it
	 * through open, so the screen is paused after the test.
	 */
	static <T extends Activity> T follow(Class<T> screen) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The always-true condition makes waitFor return after a single idle of the main looper,
		// which is enough to run whatever the dialog's button posted.
		waitFor(() -> true);
	}

	/** Main hosts Home and asks before exiting; Home shows the polled status and alarm, its buttons open their screens, logout returns to Login. */
	@Test
	public void homeShowsStatusOpensScreensAndLogsOut() {
		login("demo", "123456", 0);
		// The login request runs on its own thread, so the test polls until something has been
		// started before taking it.
		waitFor(() -> started() != null);
		Main main = follow(Main.class);
		TabHost.TabSpec tab = shadowOf(main.getTabHost()).getSpecByTag("home");
		assertEquals(Home.class.getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
		// Back on Main does not leave at once; it raises a dialog whose message must be the
		// sure_to_exit string.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.sure_to_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ActivityController<Home> controller = home();
		Home home = controller.get();
		// Home fills the message view from a background poll, so the assertions below only run
		// once it has text.
		waitFor(() -> text(home, R.id.textView_message).length() > 0);
		// The status is the state label, then the movement label, then one trailing space.
		assertEquals(home.getString(R.string.state) + home.getString(R.string.movement) + " ", text(home, R.id.textView_status));
		assertTrue(text(home, R.id.textView_message).endsWith(" SOS alarm"));
		assertEquals("demo", text(home, R.id.textView_account));
		assertEquals("Car A", text(home, R.id.textView_device));
		assertEquals(DeviceTracking.class.getName(), click(home, R.id.button_tracking));
		assertEquals(DeviceHistory.class.getName(), click(home, R.id.button_history));
		assertEquals(DeviceMessage.class.getName(), click(home, R.id.textView_message));
		assertEquals(Setting.class.getName(), click(home, R.id.button_setting));
		home.findViewById(R.id.button_logout).performClick();
		// Logout only acts after its dialog is confirmed; then Login is started and Home is
		// finishing.
		confirm();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// Paused here because home() did not register this controller for the after-test pause.
		controller.pause();

		// The "google" account sends tracking to DeviceTrackingG instead of DeviceTracking.
		loginAndWait("google", "123456", 0);
		controller = home();
		assertEquals(DeviceTrackingG.class.getName(), click(controller.get(), R.id.button_tracking));
		controller.pause();
	}

	/** Rule: VoiceComm's device override stands over the selected device until 0 clears it. */
	@Test
	public void deviceOverrideStandsOverTheSelectedDevice() {
		loginAndWait("demo", "123456", 0);
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		// Device 104 is set as the override while the selected device stays 101 from the demo
		// login.
		session.setDeviceId(104);
		ActivityController<Home> controller = home();
		waitFor(() -> text(controller.get(), R.id.textView_status).length() > 0);
		// Home reports on the override device, which the server gives as offline.
		assertTrue(text(controller.get(), R.id.textView_status).contains(controller.get().getString(R.string.offline)));
		controller.pause();
		// The override leaves the selected device untouched.
		assertEquals(101, session.getSelectedDeviceId());
		session.setDeviceId(0);
		// After 0 clears the override, getDeviceId falls back to the selected device 101.
		assertEquals(101, session.getDeviceId());
	}
}

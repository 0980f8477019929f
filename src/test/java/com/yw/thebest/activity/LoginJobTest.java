/*
 * Logs in through the Login screen against the per-test server and reads back UserSession and
 * Application.getDeviceCommands to check what each login stores. The logins in one test share one
 * UserSession instance, so each later assertion also checks that the previous login's values were
 * replaced.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.yw.thebest.R;
import com.yw.thebest.util.Application;
import com.yw.thebest.util.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends JobSupport {

	/** Log in by account and by plate; the session holds who and which device. */
	@Test
	public void accountAndPlateLoginStoreTheSessionAndOpenMain() {
		login("demo", "123456", 0);
		// The login reply arrives on a request thread, so the test waits for the started activity
		// before taking it.
		waitFor(() -> started() != null);
		assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(1, session.getUserId());
		assertEquals("demo", session.getUserName());
		assertEquals(0, session.getLoginType());
		assertEquals(0, session.getMapType());
		assertEquals(101, session.getSelectedDeviceId());
		assertEquals("Car A", session.getSelectedDeviceName());
		assertEquals(2, Application.getDeviceCommands().length());

		// plateType 2 picks the plate tab and the second type entry. That login stores user id -1,
		// login type 2 and map type 1.
		loginAndWait("HK1234", "123456", 2);
		assertEquals(-1, session.getUserId());
		assertEquals(2, session.getLoginType());
		assertEquals("HK1234", session.getPlateNumber());
		assertEquals(1, session.getMapType());
		assertEquals(103, session.getSelectedDeviceId());
		assertEquals(72, session.getSelectedDeviceModel());
		assertEquals(1, Application.getDeviceCommands().length());

		// An account without devices keeps none of the last login's device.
		loginAndWait("newuser", "123456", 0);
		// Selected device id, name and send command all go back to empty values rather than
		// keeping HK1234's.
		assertEquals(0, session.getSelectedDeviceId());
		assertEquals("", session.getSelectedDeviceName());
		assertEquals("", session.getSendCommand());
	}

	/** A blank field is refused before any request; a wrong password shows the reply's message. */
	@Test
	public void blankFieldAndWrongPasswordAreRefused() {
		// A password of spaces counts as blank, so no request is made.
		Login screen = login("demo", "  ", 0);
		// One idle lets the toast show.
		waitFor(() -> true);
		assertEquals(screen.getString(R.string.no_empty), toast());
		// No dialog has been opened by the refused attempt.
		assertNull(ShadowDialog.getLatestDialog());

		screen = login("demo", "654321", 0);
		// The toast text is the message from the server's reply, so the test waits for that exact
		// text.
		waitFor(() -> "Wrong password".equals(toast()));
		// A failed login starts no activity and leaves Login open.
		assertNull(started());
		assertEquals(false, screen.isFinishing());
	}
}

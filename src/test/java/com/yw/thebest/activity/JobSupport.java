/*
 * Base class for the job tests. Before each test it starts a fresh TrackingServer and publishes
 * its url as the "service.url" system property. After each test it pauses every screen built
 * through open and stops the server. Screens from open go into a static list that only the
 * after-test step drains, so the order is always startService, then the test body, then
 * stopService. waitFor connects the app's background request threads to Robolectric's main looper
 * by idling and polling until a deadline. Started activities are read from the application
 * shadow's queue, either peeked at or taken.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import trackingservice.TrackingServer;

/**
 * Shared by the job tests: a fresh tracking service stand-in for each test, the app pointed at it,
 * logging in through the launcher screen, and waiting for the app's request threads.
 */
public abstract class JobSupport {
	/** Screens opened by this test; paused after it, so their polling threads stop. */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	TrackingServer server;

	@Before
	public void startService() {
		server = TrackingServer.start();
		// Set before the test body runs, so any read of "service.url" during the test sees this
		// test's server.
		System.setProperty("service.url", server.url());
	}

	@After
	public void stopService() {
		for (ActivityController<?> screen : screens) {
			try {
				// A screen the test already paused or finished throws here; the exception is
				// swallowed so the rest still get paused and the server still stops.
				screen.pause();
			} catch (RuntimeException alreadyPaused) {
				// the test paused or finished it itself
			}
		}
		// Emptied so controllers from this test are not paused again in the next one.
		screens.clear();
		server.stop();
	}

	/** Idles the main looper until the condition holds; the app's requests run on their own threads. */
	static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 seconds from the first call; past it, fail throws an AssertionError.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling before each check lets results posted by background threads reach the views
			// first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				// Sleeping 20 ms between polls gives the request threads time to run; an interrupt
				// is turned into a test failure.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in on the account tab (plateType 0) or on the plate tab with that type, as a user would. */
	static Login login(String name, String password, int plateType) {
		Login login = Robolectric.buildActivity(Login.class).setup().visible().get();
		// A plateType of 2 switches to tab 1 and picks spinner index 1, the second entry; 0 stays
		// on the account tab.
		if (plateType > 0) {
			((android.widget.TabHost) login.findViewById(android.R.id.tabhost)).setCurrentTab(1);
			((android.widget.Spinner) login.findViewById(com.yw.thebest.R.id.spinner_type)).setSelection(plateType - 1);
		}
		// Writes straight into the screen's input fields instead of typing key events.
		login.usernameInput.setText(name);
		login.passwordInput.setText(password);
		login.findViewById(com.yw.thebest.R.id.button_login).performClick();
		return login;
	}

	/**
	 * Logs in and waits until the login has started Main; any other started activity taken on the way,
	 * such as a screen's permission request, is passed over.
	 */
	static void loginAndWait(String name, String password, int plateType) {
		login(name, password, plateType);
		waitFor(() -> {
			// Each poll takes one intent, so intents that are not Main's are dropped. Main's own
			// intent is consumed too, so callers cannot follow Main afterwards.
			Intent next = nextStarted();
			// The null-component check covers implicit intents, such as a permission request, that
			// name no class.
			return next != null && next.getComponent() != null
					&& Main.class.getName().equals(next.getComponent().getClassName());
		});
	}

	/** The next activity the app started, without taking it. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Takes the next activity the app started. */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
		// Registered so stopService pauses it even when the test does not.
		screens.add(controller);
		return controller.get();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

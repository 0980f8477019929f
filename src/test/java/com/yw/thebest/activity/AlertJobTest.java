/*
 * Tests the Alert service's polling. After login it filters types 1, 2 and 3, creates the service,
 * moves the main looper clock on, and reads the private newestId by reflection to see that the
 * first answer recorded id 4 and posted nothing. Clearing the filter and moving the clock 30 s
 * further lets a later poll post exactly one notification, for the newer alarm, whose intent opens
 * Message.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.yw.thebest.service.Alert;
import com.yw.thebest.util.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AlertJobTest extends JobSupport {

	/** The first poll only marks the newest alarm; a later poll rings for each alarm newer than it. */
	@Test
	public void alertRingsForAlarmsNewerThanTheFirstAnswer() throws Exception {
		loginAndWait("demo", "123456", 0);
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setFilterWarn("1,2,3");
		ServiceController<Alert> controller = Robolectric.buildService(Alert.class).create();
		Field newest = Alert.class.getDeclaredField("newestId");
		newest.setAccessible(true);
		// idleFor moves Robolectric's main-looper clock 3 s forward and runs the delayed tasks
		// that fall due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Polled with waitFor because the answer can arrive on another thread.
		waitFor(() -> newestOf(newest, controller.get()) == 4);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(0, notifications.size());

		session.setFilterWarn("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> notifications.size() > 0);
		// Looked up by notification id 5; exactly one notification is expected.
		Notification n = notifications.getNotification(5);
		assertEquals(1, notifications.size());
		assertEquals("Van B", shadowOf(n).getContentTitle());
		assertTrue(shadowOf(n).getContentText().toString().startsWith("Low battery alarm "));
		assertEquals(Message.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		controller.destroy();
	}

	static int newestOf(Field field, Alert alert) {
		try {
			return field.getInt(alert);
		} catch (IllegalAccessException e) {
			// Turned into an unchecked error so the waitFor lambda, which cannot throw checked
			// exceptions, can call this.
			throw new AssertionError(e);
		}
	}
}

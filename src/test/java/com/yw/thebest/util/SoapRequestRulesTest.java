package com.yw.thebest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;

import com.yw.thebest.R;

import trackingservice.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class SoapRequestRulesTest {

	/** Rule: a request shows the loading dialog, and a failed one closes it, toasts the network error and hands on null. */
	@Test
	public void failedRequestClosesTheLoadingDialogAndToastsTheNetworkError() throws Exception {
		// Starting then stopping the server gives a URL nothing answers, so the request fails.
		TrackingServer server = TrackingServer.start();
		System.setProperty("service.url", server.url());
		server.stop();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// "unset" tells a listener that was never called apart from one handed null.
		String[] reply = { "unset" };
		SoapRequest request = new SoapRequest(screen, 0, true, "GetTracking");
		request.addListener((method, code, result) -> reply[0] = result);
		request.execute(new HashMap<String, Object>());
		// Up to about 10 s, each round running what the request posted to the main looper; the
		// last idle runs work posted after the final check.
		for (int i = 0; i < 1000 && "unset".equals(reply[0]); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, reply[0]);
		// Exactly one dialog, now closed.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.waring_internet_error)));
	}

	/** Rule: a request's worker thread ends once it has handed on its result. */
	@Test
	public void requestThreadEndsAfterHandingOnItsResult() throws Exception {
		TrackingServer server = TrackingServer.start();
		System.setProperty("service.url", server.url());
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Thread[] worker = new Thread[1];
		SoapRequest request = new SoapRequest(screen, 0, false, "GetTracking");
		request.addListener((method, code, result) -> worker[0] = Thread.currentThread());
		request.executeWithCallback(new HashMap<String, Object>());
		// The main looper is never idled here, so worker[0] gets set only if the listener runs on
		// the request's own thread.
		for (int i = 0; i < 1000 && worker[0] == null; i++)
			Thread.sleep(10);
		worker[0].join(5000);
		// Stopped only after the join, so the request could complete normally.
		server.stop();
		assertFalse(worker[0].isAlive());
	}
}

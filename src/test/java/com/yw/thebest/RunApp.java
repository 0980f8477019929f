/*
 * Entry point that runs the app in a JVM. main starts TrackingServer, puts its URL in the system
 * property "service.url" before JUnitCore runs this class's test, and exits with 0 or 1 by the
 * result. The single test sets up the Login activity, makes it visible and walks its decor view
 * tree, printing one line per visible view.
 */
package com.yw.thebest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yw.thebest.activity.Login;

import trackingservice.TrackingServer;

/**
 * The start: runs the tracking service stand-in on a loopback port, points the app at it,
 * starts the launcher screen (Login) under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	public static void main(String[] args) {
		TrackingServer server = TrackingServer.start();
		System.setProperty("service.url", server.url());
		System.out.println("Tracking service stand-in at " + server.url());
		Result result = new JUnitCore().run(RunApp.class);
		// Each failure is printed as its stack trace before the server stops.
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void showLauncher() {
		Activity activity = Robolectric.buildActivity(Login.class).setup().visible().get();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	/** Prints each shown view: its class, id name, text, list items and tabs (only the current tab's content). */
	static void print(View view, String indent) {
		// Views that are not visible are skipped, and so are all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Exception e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line.append(" \"").append(text.getText()).append('"');
			if (text.getHint() != null) {
				line.append(" hint \"").append(text.getHint()).append('"');
			}
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			// Items are printed through toString, and a null adapter prints none.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				line.append(i == 0 ? " items: " : ", ").append(adapter.getItem(i));
			}
		}
		if (view instanceof TabHost) {
			TabHost tabHost = (TabHost) view;
			// Robolectric's shadow keeps the tab specs in a private field, read here by
			// reflection.
			java.util.List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs");
			for (int i = 0; i < tabs.size(); i++) {
				line.append(i == 0 ? " tabs: " : ", ").append(shadowOf(tabs.get(i)).getIndicatorLabel())
						.append(i == tabHost.getCurrentTab() ? " (current)" : "");
			}
			System.out.println(line);
			// Only the current tab's content is walked; the return keeps the TabHost's children
			// from being printed a second time.
			print(tabHost.getCurrentView(), indent + "  ");
			return;
		}
		System.out.println(line);
		// AdapterView children are skipped because their items were already printed from the
		// adapter.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}

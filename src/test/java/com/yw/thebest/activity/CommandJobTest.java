/*
 * Drives the command screens end to end under Robolectric. Shared helpers log in, walk from Home
 * through DeviceTracking to CommandNew, tap list rows, fill and confirm dialogs, and wait for each
 * send's progress dialog to appear and clear. A send is only complete once its answer poll ends,
 * so answered() pairs waitFor with hurry(), which interrupts the app's sleeping poll thread
 * instead of waiting out its pause. The tests cover form and confirm commands, offline activation
 * by SMS, the Remind round trip, web links and resending from the command history.
 */
package com.yw.thebest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayDeque;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CommandJobTest extends JobSupport {

	/** Ends the 5 s pause between GetResponse polls at once (time passing), so a round trip takes no real wait. */
	static void hurry() {
		// Every live thread is inspected, but a thread is interrupted only when its top frame is a
		// sleep call and an onResult frame of an app class lies below it, so test and framework
		// threads are left alone.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			StackTraceElement[] stack = t.getStackTrace();
			// The scan starts at 1 because frame 0 is the sleep call itself.
			for (int i = 1; i < stack.length; i++) {
				if (stack[0].getMethodName().startsWith("sleep") && stack[i].getMethodName().equals("onResult")
						&& stack[i].getClassName().startsWith("com.yw.thebest"))
					t.interrupt();
			}
		}
	}

	/**
	 * count is the number of command rows expected for this account; waiting for it ensures the
	 * list has loaded from the service before any row is tapped by position.
	 */
	static CommandNew openCommands(String name, int plateType, int count) {
		loginAndWait(name, "123456", plateType);
		open(Home.class).findViewById(R.id.button_tracking).performClick();
		open(DeviceTracking.class, nextStarted()).findViewById(R.id.btn_right).performClick();
		Intent intent = nextStarted();
		assertEquals(CommandNew.class.getName(), intent.getComponent().getClassName());
		CommandNew screen = open(CommandNew.class, intent);
		waitFor(() -> ((ListView) screen.findViewById(R.id.lv)).getCount() == count);
		return screen;
	}

	static void tap(ListView list, int position) {
		// performItemClick needs a row view, so one is built from the adapter; the position is
		// passed as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static void answered(Supplier<Object> progress) {
		// The first wait makes sure the send has really started. Toasts are cleared only after it,
		// so a success toast left from an earlier send cannot satisfy the final check.
		waitFor(() -> progress.get() != null);
		ShadowToast.reset();
		// hurry() runs on every check, cutting each pause between polls until the poll loop drops
		// the progress dialog.
		waitFor(() -> { hurry(); return progress.get() == null; });
		assertTrue(shown(R.string.commandsendsuccess));
	}

	static boolean shown(int id) {
		return ShadowToast.showedToast(text(id));
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click queued, such as a follow-up dialog or the
		// start of the send.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static EditText field(AlertDialog dialog, int index) {
		return field(dialog, EditText.class, index);
	}

	static <T extends View> T field(AlertDialog dialog, Class<T> type, int index) {
		// This is a breadth-first walk from the dialog's content view, and matches of the type are
		// counted in that order, so index 0 is the shallowest first match. The dialog must hold at
		// least index + 1 such views, because the loop only exits by returning.
		ArrayDeque<View> views = new ArrayDeque<View>(List.of(shadowOf(dialog).getView()));
		while (true) {
			View v = views.poll();
			if (type.isInstance(v) && index-- == 0)
				return type.cast(v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				views.add(((ViewGroup) v).getChildAt(i));
		}
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void sendLocateNow(CommandNew screen) {
		// Row 0 only asks for confirmation, so a single positive click on the latest alert dialog
		// sends it.
		tap((ListView) screen.findViewById(R.id.lv), 0);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		answered(() -> screen.progressDialog);
	}

	// A form command (refused when out of range, then sent) and a confirm command are sent and answered.
	@Test
	public void formAndConfirmCommandsAreSent() {
		CommandNew screen = openCommands("demo", 0, 9);
		ListView list = (ListView) screen.findViewById(R.id.lv);
		tap(list, 1);
		// A value of 5 is refused, so the form stays open and no progress dialog appears.
		field(screen.dialog, 0).setText("5");
		ok(screen.dialog);
		assertTrue(shown(R.string.entered_correctly_please));
		assertEquals(null, screen.progressDialog);
		tap(list, 1);
		field(screen.dialog, 0).setText("60");
		ok(screen.dialog);
		answered(() -> screen.progressDialog);
		// Once the answer arrives, the sent value is kept in commandValues under the command's
		// key.
		waitFor(() -> "60".equals(screen.commandValues.get("UPLOAD")));
		sendLocateNow(screen);
		assertEquals("", screen.commandValues.get("CR"));
		tap(list, 2);
		assertEquals("Normal", field(screen.dialog, Spinner.class, 0).getSelectedItem());
	}

	// A model under 150 gets offline activation by SMS; Remind's times go out as REMIND; a link opens CommandWeb.
	@Test
	public void oldModelActivatesBySmsSetsRemindAndOpensLinks() throws Exception {
		CommandNew screen = openCommands("B67890", 1, 9);
		ListView list = (ListView) screen.findViewById(R.id.lv);
		assertEquals(text(R.string.offline_activation), screen.commands.get(8).getName());
		tap(list, 8);
		// The first positive click does not send. It opens a second dialog asking for a phone
		// number, and that dialog must still be showing.
		ok(screen.dialog);
		AlertDialog again = screen.dialog;
		assertEquals(true, again.isShowing());
		// The surrounding spaces check that the number is trimmed before it becomes the SMS
		// destination and is stored in the session.
		field(again, 0).setText(" 13800000102 ");
		ok(again);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000102", sms.getDestinationAddress());
		assertEquals("LMT,0#", sms.getText());
		assertEquals("13800000102", UserSession.getInstance(screen).getPhoneNumber());

		// Row 4 starts Remind for a result rather than sending directly.
		tap(list, 4);
		Intent remindIntent = nextStarted();
		assertEquals(Remind.class.getName(), remindIntent.getComponent().getClassName());
		Remind remind = open(Remind.class, remindIntent);
		remind.findViewById(R.id.button_add).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		ok(picker);
		remind.findViewById(R.id.button_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(remind).getResultCode());
		// Robolectric does not pass results between activities by itself, so the Remind result is
		// delivered by hand; CommandNew then sends the chosen times.
		shadowOf(screen).receiveResult(remindIntent, Activity.RESULT_OK, shadowOf(remind).getResultIntent());
		answered(() -> screen.progressDialog);
		waitFor(() -> "07:30".equals(screen.commandValues.get("REMIND")));

		// Row 7 starts CommandWeb with the mock server's URL as its url extra, and the page loads
		// that URL into its WebView.
		tap(list, 7);
		Intent web = nextStarted();
		assertEquals(server.url(), web.getStringExtra("url"));
		CommandWeb page = open(CommandWeb.class, web);
		assertEquals(server.url(), shadowOf(page.webView).getLastLoadedUrl());
	}

	// The command history lists the sent commands and a tap sends one again.
	@Test
	public void historyListsSentCommandsAndResendsOne() throws Exception {
		CommandNew screen = openCommands("demo", 0, 9);
		sendLocateNow(screen);
		// btn_right on CommandNew opens the Command history list.
		screen.findViewById(R.id.btn_right).performClick();
		Intent intent = nextStarted();
		assertEquals(Command.class.getName(), intent.getComponent().getClassName());
		Command history = open(Command.class, intent);
		// Only the CR command sent just before should be listed.
		waitFor(() -> history.items.size() == 1);
		JSONObject row = history.items.get(0);
		assertEquals("CR", row.getString("command"));
		ListView list = (ListView) history.findViewById(R.id.listView);
		View shown = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) shown.findViewById(R.id.textView_response)).getText().toString().startsWith(text(R.string.command_responded)));
		tap(list, 0);
		answered(() -> history.progressDialog);
		// The resend adds a new row with a new id at the top, and that row is marked answered once
		// its poll ends.
		waitFor(() -> history.items.size() == 2 && history.items.get(0).optInt("isResponse") == 1);
		assertEquals("CR", history.items.get(0).getString("command"));
		assertFalse(history.items.get(0).getInt("id") == row.getInt("id"));
		// The timeout task ends its timer thread after its toast.
		Thread timeout = new Thread(new CommandTimeoutTask(history));
		timeout.start();
		// The join is capped at 5 s; a task that kept its timer thread running would still be
		// alive here and fail the check.
		timeout.join(5000);
		assertFalse(timeout.isAlive());
	}
}

/*
 * Checks CommandNew's form and answer-poll rules directly, without walking the screens. submit()
 * builds a one-off CommandItem from a config string, shows its dialog, fills the fields in order
 * and waits for the toast that follows the positive click. A refusal toast means the form rejected
 * the input; the device_notexist toast means the input passed and a send was tried. The poll test
 * sets the private pollCount by reflection and feeds GetResponse replies to onResult to see how
 * each kind of reply ends the wait.
 */
package com.yw.thebest.activity;

import static com.yw.thebest.activity.CommandJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.ProgressDialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;

import com.yw.thebest.R;
import com.yw.thebest.model.CommandItem;

@RunWith(RobolectricTestRunner.class)
public class CommandRulesTest extends JobSupport {

	static CommandNew screen() {
		CommandNew screen = open(CommandNew.class);
		// The screen is opened without logging in, and the DeviceSet preferences filling up is
		// taken as the sign that its startup load has finished.
		waitFor(() -> !screen.getSharedPreferences("DeviceSet", 0).getAll().isEmpty());
		return screen;
	}

	static void submit(CommandNew screen, int toast, String config, String... values) {
		CommandItem item = new CommandItem();
		item.setName("t");
		item.setCommand("T");
		item.setConfig(config);
		screen.showCommandDialog(item);
		for (int i = 0; i < values.length; i++)
			CommandJobTest.field(screen.dialog, i).setText(values[i]);
		// Toasts are cleared after the fields are filled, so only the toast caused by this click
		// can match.
		ShadowToast.reset();
		CommandJobTest.ok(screen.dialog);
		waitFor(() -> shown(toast));
	}

	// Rule: a command form refuses empty required fields and numbers or lengths out of bounds (refusal toast) and sends the rest.
	@Test
	public void formFieldsAreCheckedBeforeSending() {
		CommandNew screen = screen();
		int refused = R.string.entered_correctly_please;
		int sent = R.string.device_notexist;
		String number = "t-0-Seconds-60-0-2-10-3600";
		// With this config, 9 and 3601 are refused while 10 and 3600 are sent, so both ends of the
		// range are accepted; an empty value is refused too.
		submit(screen, refused, number, "");
		submit(screen, refused, number, "9");
		submit(screen, refused, number, "3601");
		submit(screen, sent, number, "10");
		submit(screen, sent, number, "3600");
		assertEquals(InputType.TYPE_CLASS_NUMBER, CommandJobTest.field(screen.dialog, 0).getInputType());
		String phone = "p-0-Phone-80-0-1-3-20";
		// For the phone field, 2 and 21 characters are refused and 3 characters are sent.
		submit(screen, refused, phone, "12");
		submit(screen, refused, phone, "123456789012345678901");
		submit(screen, sent, phone, "123");
		assertEquals(InputType.TYPE_CLASS_PHONE, CommandJobTest.field(screen.dialog, 0).getInputType());
		submit(screen, sent, "w-0-Pass-40-0-3-4-6", "1234");
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, CommandJobTest.field(screen.dialog, 0).getInputType());
		CommandItem radio = new CommandItem();
		radio.setName("r");
		radio.setCommand("R");
		// This two-part config puts a radio field before a number field, and the caption Mode must
		// appear exactly once in the dialog.
		radio.setConfig("m-99-Mode-40-On,Off|t-0-Seconds-50-0-2-10-3600");
		screen.showCommandDialog(radio);
		ArrayList<View> caption = new ArrayList<View>();
		shadowOf(screen.dialog).getView().findViewsWithText(caption, "Mode", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, caption.size());
		String optional = "n-0-Note-50-1-0-2-4|m-0-Max-40-1-2-!-5";
		// Here both fields may be left empty. Once filled, "a" and "ab" are refused for the first
		// field, while "abcd" with "-7" is sent and "6" in the second field is not.
		submit(screen, sent, optional, "", "");
		submit(screen, refused, optional, "a", "");
		submit(screen, refused, optional, "ab", "6");
		submit(screen, sent, optional, "abcd", "-7");
		// Two empty From and To fields give the no_empty toast instead of the general refusal;
		// with the other config flag the same empty field is sent.
		submit(screen, R.string.no_empty, "s-2-From-40-0-0|e-2-To-40-0-0", "", "");
		submit(screen, sent, "s-2-From-40-1-0", "");
	}

	// Rule: GetResponse answered, not yet (re-poll, then timeout at the 4th), 2002 and other replies each end the wait as they should.
	@Test
	public void answerPollEndsOnEachKindOfReply() throws Exception {
		CommandNew screen = screen();
		// A SendCommandByAPP reply of "99" ends the wait with no_result, and the progress dialog
		// was shown and then dismissed rather than never shown.
		screen.onResult("SendCommandByAPP", 0, "99");
		waitFor(() -> screen.progressDialog == null && shown(R.string.no_result));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));

		assertTrue(reply(screen, 0, "{\"state\":0,\"isResponse\":1}", R.string.commandsendsuccess));
		// At pollCount 3, a reply that is not yet answered ends in the timeout toast instead of
		// another poll.
		assertTrue(reply(screen, 3, "{\"state\":0,\"isResponse\":0}", R.string.commandsendtimeout));
		assertTrue(reply(screen, 0, "{\"state\":1}", R.string.getdataerror));
		assertTrue(reply(screen, 0, "{\"state\":2002}", R.string.no_result));

		Field polls = polls(screen, 2);
		ShadowToast.reset();
		// Brings the progress dialog up again before the reply, as reply() does.
		new CommandShowProgressHandler(screen).sendEmptyMessage(0);
		// The reply runs on its own thread because a not-yet reply below the limit sleeps before
		// polling again, and hurry() interrupts that sleep.
		Thread late = new Thread(() -> screen.onResult("GetResponse", 3, "{\"state\":0,\"isResponse\":0}"));
		late.start();
		waitFor(() -> { CommandJobTest.hurry(); return !late.isAlive(); });
		// The re-poll counted once, raising pollCount from 2 to 3.
		assertEquals(3, polls.getInt(screen));
		waitFor(() -> screen.progressDialog == null && shown(R.string.no_result));
	}

	/**
	 * Writes the private pollCount and returns the Field so the caller can read the count back
	 * later.
	 */
	static Field polls(CommandNew screen, int polls) throws Exception {
		Field count = CommandNew.class.getDeclaredField("pollCount");
		count.setAccessible(true);
		count.setInt(screen, polls);
		return count;
	}

	static boolean reply(CommandNew screen, int polls, String json, int toast) throws Exception {
		polls(screen, polls);
		// Message 0 to this handler brings up the progress dialog, which must be showing so that
		// its dismissal by the reply can be checked.
		new CommandShowProgressHandler(screen).sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.progressDialog.isShowing());
		ShadowToast.reset();
		screen.onResult("GetResponse", 3, json);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns a result instead of asserting so that each caller's assertTrue marks the failing
		// case; it is true only when the dialog is gone and the expected toast was shown.
		return screen.progressDialog == null && shown(toast);
	}
}

/*
 * Drives the voice screen, VoiceComm, end to end: log in, open it from Home or from the tracking
 * screen, and record by touching its button. It then checks the listed clip, its playback through
 * Robolectric's media player shadow, its deletion and the remote-recording command. openVoice,
 * touch and row are shared steps, and waitFor polls for what arrives later.
 */
package com.yw.thebest.activity;

import static com.yw.thebest.activity.CommandJobTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.model.VoiceCommand;
import com.yw.thebest.util.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class VoiceJobTest extends JobSupport {

	/**
	 * Asserts the intent really targets VoiceComm, then waits for the no_result message, so the
	 * screen's first list load is done and empty.
	 */
	static VoiceComm openVoice(Intent intent) {
		assertEquals(VoiceComm.class.getName(), intent.getComponent().getClassName());
		VoiceComm voice = open(VoiceComm.class, intent);
		waitFor(() -> shown(R.string.no_result));
		return voice;
	}

	static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
	}

	/**
	 * Only laid-out rows are children. Positions run one ahead of item indexes, as the long-click
	 * below passes position 1 for item 0. Fails when the row is not on screen.
	 */
	static View row(ListView list, int index) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getPositionForView(list.getChildAt(i)) == index + 1)
				return list.getChildAt(i);
		}
		throw new AssertionError("row " + index + " not shown");
	}

	// A recorded clip is sent, listed, played from the service and deleted.
	@Test
	public void recordSendListPlayAndDeleteAClip() throws Exception {
		loginAndWait("demo", "123456", 0);
		open(Home.class).findViewById(R.id.button_voice).performClick();
		Intent intent = nextStarted();
		VoiceComm voice = openVoice(intent);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		touch(voice.recordButton, MotionEvent.ACTION_DOWN);
		// The AMR file header (#!AMR and a newline) plus three arbitrary bytes.
		byte[] clip = { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 };
		// Put where the recording is kept, so the bytes sent can later be compared with the
		// downloaded copy.
		Files.write(new File(voice.getFilesDir(), "TestRecord/SendVoice.amr").toPath(), clip);
		TextView remain = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.record_remain);
		// Held until the dialog's remaining-time text contains 13, so release is not instant; the
		// clip's length must then be 1 to 3 seconds.
		waitFor(() -> remain.getText().toString().contains("13"));
		touch(voice.recordButton, MotionEvent.ACTION_UP);
		waitFor(() -> voice.adapter.getCount() == 1);
		VoiceCommand sent = voice.adapter.getItems().get(0);
		ListView list = (ListView) voice.findViewById(R.id.listview);
		TextView bubble = (TextView) row(list, 0).findViewById(R.id.voice_item_bubble);
		assertTrue(sent.getLength().matches("[1-3]\""));
		assertEquals("\u25b6  " + sent.getLength(), bubble.getText().toString());

		// The service path with every character other than letters, digits and dots made an
		// underscore: a/b-1.amr becomes a_b_1.amr.
		File cached = new File(voice.getFilesDir(), "Voice/" + sent.getPath().replaceAll("[^A-Za-z0-9.]", "_"));
		// ShadowMediaPlayer only prepares sources it has info for: 1000 ms long, with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = p);
		bubble.performClick();
		waitFor(() -> player[0] != null && player[0].isPlaying());
		assertArrayEquals(clip, Files.readAllBytes(cached.toPath()));
		// A download broken off midway keeps no file and counts as failed.
		InputStream broken = new SequenceInputStream(new ByteArrayInputStream(clip), new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		assertNull(new FileStorage().saveStream("Voice/", "broken.amr", broken));
		assertFalse(new File(voice.getFilesDir(), "Voice/broken.amr").exists());

		// Opened for another device, the screen lists that device's clips, not the selected one's.
		ShadowToast.reset();
		ActivityController<VoiceComm> other = Robolectric.buildActivity(VoiceComm.class,
				new Intent(intent).putExtra("deviceId", 102).putExtra("deviceName", "Car B")).setup();
		waitFor(() -> shown(R.string.no_result));
		assertEquals(0, other.get().adapter.getCount());
		other.pause();
		// Long-press the first row and confirm. A freshly opened screen then lists none, so the
		// clip was deleted on the service, not only in the adapter.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 1, 0);
		CommandJobTest.ok(ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> voice.adapter.getCount() == 0);
		// Clears earlier toasts so openVoice waits for a new no_result.
		ShadowToast.reset();
		assertEquals(0, openVoice(intent).adapter.getCount());
	}

	// Remote recording asks the device to record (REC), waits for its answer, and the device's clip arrives.
	@Test
	public void tapeAsksTheDeviceToRecordAndItsClipArrives() {
		loginAndWait("demo", "123456", 0);
		open(Home.class).findViewById(R.id.button_tracking).performClick();
		DeviceTracking tracking = open(DeviceTracking.class, nextStarted());
		// Visible for this device. It opens VoiceComm in tape mode, with the tape title and no
		// record button.
		assertEquals(View.VISIBLE, tracking.findViewById(R.id.rl_tape).getVisibility());
		tracking.findViewById(R.id.rl_tape).performClick();
		VoiceComm voice = openVoice(nextStarted());
		assertEquals(voice.getString(R.string.tape), ((TextView) voice.findViewById(R.id.textView_Title)).getText().toString());
		assertEquals(View.GONE, voice.recordButton.getVisibility());
		voice.commandButton.performClick();
		// A supplier, so the dialog field is read when needed rather than now.
		CommandJobTest.answered(() -> voice.progressDialog);
		waitFor(() -> voice.adapter.getCount() == 1);
		assertFalse(voice.adapter.getItems().get(0).isIncoming());
	}
}

/*
 * Adapter for voice rows whose bubble shows a play mark and the clip length. A tap reaches
 * onItemClick through VoiceItemClickListener; onItemClick stops any playback, stores the clip URL
 * in path and starts a ClipDownloadTask thread for it. PlayerProgressHandler's CLIP_READY message
 * then calls play on the handler's thread, which starts the MediaPlayer and a 300 ms Timer running
 * ProgressTimerTask. path is the shared marker of the current clip: each later tap, failure or
 * release replaces it, so results that arrive for an older URL are dropped. release must run when
 * the screen leaves.
 */
package com.yw.thebest.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.model.VoiceCommand;

import java.util.List;
import java.util.Timer;

/**
 * The voice list: one bubble per clip, and a tap on a bubble downloads and plays the clip (a
 * second tap stops it).
 */
public class PlayerController extends BaseAdapter {
	/** Folder under the files directory that caches downloaded clips. */
	static final String CLIP_DIR = "Voice/";
	/** Bubble marks of a row at rest and of the three playing frames. */
	private static final String IDLE_MARK = "\u25b6";
	/**
	 * Indexed by state, so state has to stay within 0..2.
	 */
	private static final String[] PLAY_MARKS = { ")", "))", ")))" };

	final Context context;
	private final List<VoiceCommand> items;
	/** URL of the clip being fetched or played, "" when none. */
	volatile String path = "";
	/** Playing frame 0..2. */
	volatile int state;
	MediaPlayer player;
	Timer timer;
	/**
	 * The no-argument Handler constructor binds to the looper of the constructing thread, so the
	 * adapter is built on the main thread.
	 */
	Handler handler = new PlayerProgressHandler(this);

	public PlayerController(Context context, List<VoiceCommand> items) {
		this.context = context;
		this.items = items;
	}

	/** The list the adapter shows; the same object the screen holds. */
	public List<VoiceCommand> getItems() {
		return items;
	}

	public void removeItem(int position) {
		items.remove(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.voice_item, parent, false);
		}
		VoiceCommand item = items.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.voice_item_time);
		TextView bubble = (TextView) convertView.findViewById(R.id.voice_item_bubble);
		time.setText(item.getCreateTime());
		// Only the row whose URL equals path shows a frame. Rows with a null URL never match, and
		// while a clip downloads its row already shows frame 0.
		String mark = item.getPath() != null && item.getPath().equals(path) ? PLAY_MARKS[state] : IDLE_MARK;
		bubble.setText(mark + "  " + item.getLength());
		// Clips the app sent (incoming) sit on the right, the device's on the left.
		((LinearLayout) convertView).setGravity(item.isIncoming() ? Gravity.RIGHT : Gravity.LEFT);
		bubble.setBackgroundResource(item.isIncoming() ? R.drawable.voice_bubble_sent : R.drawable.voice_bubble_device);
		// A new listener is set on every bind, because recycled rows change position.
		bubble.setOnClickListener(new VoiceItemClickListener(this, position));
		return convertView;
	}

	/** Stops the clip that plays or starts fetching the clip at position. */
	void onItemClick(int position) {
		String url = items.get(position).getPath();
		// Taken before stopping, so a second tap on the playing clip turns it off instead of
		// restarting it.
		boolean same = url != null && url.equals(path);
		stopPlayback();
		if (same || url == null) {
			path = "";
		} else {
			path = url;
			// path is set before the thread starts, so play and the failure message can tell
			// whether this URL is still the current one.
			new Thread(new ClipDownloadTask(this, url)).start();
		}
		notifyDataSetChanged();
	}

	/** The cache file name of a clip URL. */
	static String fileName(String url) {
		return url.replaceAll("[^A-Za-z0-9.]", "_");
	}

	/** Plays the fetched clip of url, unless another clip was tapped meanwhile. */
	synchronized void play(String url) {
		if (!url.equals(path)) {
			return;
		}
		try {
			if (player == null) {
				player = new MediaPlayer();
			}
			// The player is reused between clips, so it is reset before a new data source; prepare
			// blocks the calling thread until the file is ready.
			player.reset();
			player.setDataSource(context.getFilesDir().getAbsolutePath() + "/" + CLIP_DIR + fileName(url));
			player.prepare();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			player.start();
			state = 0;
			timer = new Timer();
			// Frames begin 300 ms after the start and repeat every 300 ms.
			timer.schedule(new ProgressTimerTask(this), 300, 300);
		} catch (Exception e) {
			e.printStackTrace();
			// The handler redraws after play returns, so clearing path puts the row back to the
			// idle mark.
			path = "";
			Toast.makeText(context, R.string.voice_play_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** Stops the sound and the frames; the player stays for the next clip. */
	private synchronized void stopPlayback() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			// reset instead of release keeps the same MediaPlayer object for the next clip.
			player.reset();
		}
		state = 0;
	}

	/** Ends the frames once playing has stopped; runs on the timer thread, so it touches no view. */
	synchronized void reset() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		state = 0;
		// Message 3 is the stop, and PlayerProgressHandler turns it into a redraw on the main
		// thread.
		handler.sendEmptyMessage(3);
	}

	/** Stops playing and frees the player; the screen calls it when it leaves. */
	public synchronized void release() {
		path = "";
		state = 0;
		if (timer != null) {
			// Freed on the timer thread, after a frame that may be running.
			timer.schedule(new PlayerReleaseTask(this, timer, player), 0);
			timer = null;
		} else if (player != null) {
			player.release();
			player = null;
		}
	}
}

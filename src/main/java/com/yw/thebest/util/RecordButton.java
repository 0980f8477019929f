/*
 * A Button that records while held. ACTION_DOWN calls startRecording, which checks the microphone
 * permission, starts the AudioRecorder, shows a dialog with a level image and remaining-time text,
 * then starts a RecordTimer thread, a RemainTimeHandler and a 15 s limit callback. Moving outside
 * the bounds sets paused, and lifting the finger or reaching the limit calls finishRecording.
 * finishRecording tears this down once, then either cancels the recorder or stops it and gives the
 * file path and seconds to the listener. state, paused and seconds are volatile, so a write on one
 * thread is seen by another.
 */
package com.yw.thebest.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.thebest.R;

/**
 * Hold to record a voice clip of up to 15 seconds, release to send it; sliding off the button
 * and releasing there drops it.
 */
public class RecordButton extends Button {
	/** Longest clip in seconds. */
	static final int MAX_SECONDS = 15;
	/** Shortest clip that is handed on, in seconds. */
	static final float MIN_SECONDS = 1;

	public interface RecordListener {
		void onRecord(String filepath, float seconds);
	}

	final Context context;
	AudioRecorder recorder;
	RecordListener listener;
	/** 1 while recording. */
	volatile int state;
	/** True while the finger is off the button: the level is not sampled and release drops the clip. */
	volatile boolean paused;
	volatile float seconds;
	float remainSeconds;
	int amplitude;
	int level;
	/**
	 * Replaced on each start; finishRecording clears its pending messages before the dialog goes.
	 */
	Handler handler;
	Dialog dialog;
	ImageView icon;
	TextView remainText;
	/** One image per volume level 0..13, filled from the bottom. */
	Drawable[] levelDrawables = new Drawable[14];
	/**
	 * A single instance, so removeCallbacks in finishRecording finds the callback that was posted.
	 */
	final Runnable limitTask = new RecordLimitRunnable(this);

	public RecordButton(Context context) {
		this(context, null);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Level i shows the bottom (i + 1) / 14 of the level image.
		Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.record_level);
		int width = source.getWidth();
		int height = source.getHeight();
		for (int i = 0; i < levelDrawables.length; i++) {
			Bitmap bar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Multiply before dividing. For a 140 px image, level 0 keeps rows 130..140 (the
			// bottom 10 px) and level 13 keeps the whole image.
			Rect filled = new Rect(0, height - height * (i + 1) / levelDrawables.length, width, height);
			// The same source and destination rect copies only that strip in place; the rest of
			// the new bitmap stays transparent.
			new Canvas(bar).drawBitmap(source, filled, filled, null);
			levelDrawables[i] = new BitmapDrawable(getResources(), bar);
		}
		// Text set in the layout is kept; the default label is used only when none was given.
		if (getText().length() == 0) {
			setText(R.string.record_hold);
		}
	}

	public void setAudioRecord(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	public void setOnFinish(RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so pressed state and click handling still happen; returning true keeps
		// the whole gesture on this button.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == 1) {
				// Coordinates are relative to the button, so outside means left of or above 0, or
				// beyond its width or height.
				boolean outside = event.getX() < 0 || event.getY() < 0
						|| event.getX() > getWidth() || event.getY() > getHeight();
				// The cancel hint is set only on the move that crosses out. Moving back in clears
				// paused, so a release there still sends the clip.
				if (outside && !paused) {
					remainText.setText(R.string.record_cancel);
				}
				paused = outside;
			}
			break;
		case MotionEvent.ACTION_UP:
			finishRecording();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture always drops the clip.
			paused = true;
			finishRecording();
			break;
		}
		return true;
	}

	/** Starts recording and shows the level dialog; asks for the microphone first if needed. */
	void startRecording() {
		// Ignores a second press while recording, and any press before setAudioRecord.
		if (state == 1 || recorder == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// This press only asks for the microphone; the user must press again after granting
			// it.
			if (context instanceof Activity) {
				((Activity) context).requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			}
			return;
		}
		// On failure state stays 0, so the following ACTION_UP does nothing.
		if (!recorder.start()) {
			Toast.makeText(context, R.string.record_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		paused = false;
		seconds = 0;
		state = 1;
		// The dialog and its views are built on first use and reused by later recordings.
		if (dialog == null) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.record_dialog);
			dialog.setCancelable(false);
			icon = (ImageView) dialog.findViewById(R.id.record_level);
			remainText = (TextView) dialog.findViewById(R.id.record_remain);
		}
		icon.setImageDrawable(levelDrawables[0]);
		remainText.setText(new StringBuilder().append(context.getResources().getString(R.string.remain))
				.append(MAX_SECONDS).append(context.getResources().getString(R.string.second)).toString());
		dialog.show();
		setText(R.string.record_release);
		handler = new RemainTimeHandler(this);
		new Thread(new RecordTimer(this)).start();
		// 15 * 1000 = 15000 ms after the start, the limit ends the clip.
		postDelayed(limitTask, MAX_SECONDS * 1000);
	}

	/** Ends the recording; hands it to the listener unless it was dropped or is too short. */
	void finishRecording() {
		// Makes a second call harmless, for example the ACTION_UP that follows a recording the
		// limit already ended.
		if (state != 1) {
			return;
		}
		state = 0;
		// The limit and the pending time updates are removed before the dialog is dismissed, so
		// none arrives after the recording ends.
		removeCallbacks(limitTask);
		handler.removeCallbacksAndMessages(null);
		dialog.dismiss();
		setText(R.string.record_hold);
		if (paused) {
			recorder.cancel();
		} else if (seconds < MIN_SECONDS) {
			recorder.cancel();
			Toast.makeText(context, R.string.record_too_short, Toast.LENGTH_SHORT).show();
		} else {
			recorder.stop();
			if (listener != null) {
				listener.onRecord(recorder.getFilePath(), seconds);
			}
		}
	}
}

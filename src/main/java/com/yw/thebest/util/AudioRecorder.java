/*
 * Wraps one MediaRecorder that writes AMR-NB audio to a fixed file, replaced on each start. start,
 * stop and getAmplitude are synchronized on the instance and share the recorder field, which is
 * null whenever no recording runs; cancel is stop plus deleting the file.
 */
package com.yw.thebest.util;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone as AMR into TestRecord/SendVoice.amr, the file VoiceComm sends.
 */
public class AudioRecorder {
	private MediaRecorder recorder;

	/** The recording's file under the app files directory. */
	public String getFilePath() {
		// The path needs Application.getInstance, so it works only after the application's
		// onCreate.
		return Application.getInstance().getFilesDir().getAbsolutePath() + "/TestRecord/SendVoice.amr";
	}

	/** Starts a new recording over the last one; false when the microphone cannot be used. */
	public synchronized boolean start() {
		new FileStorage().createDirectory("TestRecord");
		// The old recording is deleted first, so a failed start leaves no stale clip behind.
		new File(getFilePath()).delete();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(getFilePath());
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The failed recorder is released and dropped, so getAmplitude and stop see no
			// recording.
			recorder.release();
			recorder = null;
			return false;
		}
	}

	/** The loudest sample since the last call, 0 when not recording. */
	public synchronized int getAmplitude() {
		if (recorder == null) {
			return 0;
		}
		try {
			// MediaRecorder resets this maximum on each call, so polling it gives the peak of each
			// interval.
			return recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Ends the recording and keeps the file. */
	public synchronized void stop() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Stopping right after the start leaves no valid data.
			e.printStackTrace();
		}
		// Release runs even when stop threw, so the microphone is freed either way.
		recorder.release();
		recorder = null;
	}

	/** Ends the recording and deletes the file. */
	public void cancel() {
		stop();
		new File(getFilePath()).delete();
	}
}

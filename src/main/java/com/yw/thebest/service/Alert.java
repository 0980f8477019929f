/*
 * Background service that polls the alarm list every 30 s, after a first 3 s delay, and raises one
 * notification per alarm newer than any seen before. AlertPollHandler calls poll on the main
 * thread. poll plans the next run first, then sends GetExceptionMessageByID built from
 * Message.alarmParams(this, 1, 10) and the session's filter. onResult compares the returned ids
 * with newestId. onDestroy sets destroyed and clears the queued polls, so no poll starts and no
 * late answer rings after the service stops.
 */
package com.yw.thebest.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.yw.thebest.R;
import com.yw.thebest.activity.Message;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Watches the signed-in account's (or device's) alarms while the user is logged in, and rings
 * with a notification for each new one.
 */
public class Alert extends Service implements SoapRequest.ResultListener {
	static final long FIRST_POLL_DELAY = 3000;
	static final long POLL_PERIOD = 30000;
	private static final String CHANNEL_ID = "alarms";

	/**
	 * Handler on the main looper; it holds both the first delayed poll and every later one.
	 */
	Handler pollHandler;
	/** Newest alarm id seen so far; -1 until the first answer. */
	int newestId = -1;
	private boolean destroyed;

	@Override
	public void onCreate() {
		super.onCreate();
		pollHandler = new AlertPollHandler(this);
		pollHandler.sendEmptyMessageDelayed(0, FIRST_POLL_DELAY);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which starts
		// the polls again from onCreate.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		pollHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Asks for the newest alarms and plans the next poll; runs on the main thread. */
	void poll() {
		// Scheduling first keeps the 30 s cycle running even if the request below throws or never
		// answers.
		pollHandler.sendEmptyMessageDelayed(0, POLL_PERIOD);
		HashMap<String, Object> params = Message.alarmParams(this, 1, 10);
		params.put("FilterWarn", UserSession.getInstance(this).getFilterWarn());
		SoapRequest request = new SoapRequest(this, 0, null, "GetExceptionMessageByID");
		request.addListener(this);
		request.execute(params);
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		if (destroyed || result == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// Counting starts from 0 rather than -1, so after any answer, even one with a non-zero
			// state, later alarms count as new. Trace: first ids 5 and 7 ring nothing and set
			// newestId to 7; the next ids, 9 and 7, ring 9 and set newestId to 9.
			int newest = Math.max(newestId, 0);
			boolean rang = false;
			if (json.getInt("state") == 0) {
				JSONArray alarms = json.getJSONArray("arr");
				for (int i = 0; i < alarms.length(); i++) {
					JSONObject alarm = alarms.getJSONObject(i);
					int id = alarm.getInt("id");
					// The first answer only marks where new alarms start.
					if (newestId >= 0 && id > newestId) {
						notifyAlarm(alarm);
						rang = true;
					}
					newest = Math.max(newest, id);
				}
			}
			newestId = newest;
			if (rang) {
				// There is one vibration per answer, however many alarms it brought.
				vibrate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyAlarm(JSONObject alarm) throws Exception {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists changes nothing, so repeating it on every
			// alarm has no effect.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.alert_channel), NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent open = new Intent(this, Message.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_IMMUTABLE exists from API 23, so older releases pass no flags.
		int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(alarm.getString("deviceName"))
				.setContentText(alarm.getString("warn") + " " + alarm.getString("createTime"))
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, flags));
		// The alarm id is the notification id, so each alarm gets its own entry and a repeated id
		// replaces the old one.
		manager.notify(alarm.getInt("id"), builder.build());
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Devices without a vibrator return quietly; otherwise both API paths vibrate for 500 ms.
		if (vibrator == null || !vibrator.hasVibrator()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			vibrator.vibrate(500);
		}
	}
}

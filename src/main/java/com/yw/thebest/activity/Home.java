/*
 * The home screen shown inside Main. It gives each feature button a listener, shows the session's
 * account and device on every resume, and keeps the device's status and newest alarm current. A
 * poll thread started in onResume and interrupted in onPause drives the GetDeviceStatus requests.
 * Each reply comes to onResult, which turns the numeric status into text and fills the two lines.
 * The back key asks for confirmation before exiting.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The menu hosted by Main: one button per feature, the selected device's status and its newest
 * alarm, polled every 10 s while shown.
 */
public class Home extends Activity implements SoapRequest.ResultListener {
	Handler statusHandler = new HomeStatusHandler(this);
	/**
	 * A new thread is made on each resume, and the field is null while paused.
	 */
	private Thread pollThread;
	private TextView statusText;
	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		statusText = (TextView) findViewById(R.id.textView_status);
		messageText = (TextView) findViewById(R.id.textView_message);
		findViewById(R.id.textView_account).setOnClickListener(new HomeUserInfoClick(this));
		findViewById(R.id.button_tracking).setOnClickListener(new HomeTrackingClick(this));
		findViewById(R.id.button_history).setOnClickListener(new HomeHistoryClick(this));
		findViewById(R.id.button_zone).setOnClickListener(new HomeZoneClick(this));
		findViewById(R.id.button_message).setOnClickListener(new HomeMessageClick(this));
		messageText.setOnClickListener(new HomeMessageOpenClick(this));
		findViewById(R.id.button_voice).setOnClickListener(new HomeVoiceCommClick(this));
		findViewById(R.id.button_navigation).setOnClickListener(new HomeNavigationClick(this));
		findViewById(R.id.button_offlinemap).setOnClickListener(new HomeOfflineMapClick(this));
		findViewById(R.id.button_alarm).setOnClickListener(new HomeAlarmClick(this));
		findViewById(R.id.button_setting).setOnClickListener(new HomeSettingClick(this));
		findViewById(R.id.button_logout).setOnClickListener(new HomeLogoutClick(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserSession session = UserSession.getInstance(this);
		((TextView) findViewById(R.id.textView_account)).setText(session.getUserName());
		((TextView) findViewById(R.id.textView_device)).setText(session.getSelectedDeviceName());
		// The first poll is sent at once, then every 10 s.
		pollThread = new Thread(new HomePollRunnable(this));
		pollThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pollThread != null) {
			// Interrupting is the only stop signal this class gives the thread; a fresh one starts
			// on the next resume.
			pollThread.interrupt();
			pollThread = null;
		}
	}

	/**
	 * GetDeviceStatus reply (UI thread): status "n" or "n-detail" and the newest alarm.
	 */
	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A non-zero state leaves both lines as they were.
			if (json.getInt("state") != 0) {
				return;
			}
			String status = json.getString("status");
			String detail = "";
			if (status.indexOf("-") >= 0) {
				// For example, "1-20" gives status 1 and detail 20, while "1-" splits to one part
				// and keeps an empty detail.
				String[] splits = status.split("-");
				status = splits[0];
				if (splits.length > 1) {
					detail = splits[1];
				}
			}
			String text = "";
			// A value outside 0 to 4 leaves text empty, so only the label and the detail show.
			switch (Integer.parseInt(status)) {
			case 0:
				text = getString(R.string.notenabled);
				break;
			case 1:
				text = getString(R.string.movement);
				break;
			case 2:
				text = getString(R.string.stationary);
				break;
			case 3:
				text = getString(R.string.offline);
				break;
			case 4:
				text = getString(R.string.arrears);
				break;
			}
			statusText.setText(getString(R.string.state) + text + " " + detail);
			// An empty warn leaves the line empty, showing its hint.
			String warn = json.getString("warn");
			// With warn X and warnTime T the line reads "T X".
			messageText.setText(warn.length() > 0 ? json.getString("warnTime") + " " + warn : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * As the focused tab content of Main, Home gets the back key first; handling it here keeps
	 * Main's dialog from showing as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Repeats of a held key are ignored, so only one dialog opens.
			if (event.getRepeatCount() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.sure_to_exit);
				builder.setTitle(R.string.notice);
				builder.setPositiveButton(R.string.confirm, new HomeExitClick(this));
				builder.setNegativeButton(R.string.cancel, new HomeDismissListener(this));
				builder.create().show();
			}
			// Returns true for every back press, repeats included, so the default finish never
			// runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Signs in by account or by plate/IMEI. onClick checks the two fields, records the name and login
 * type, shows a progress dialog and sends a Login request. The reply arrives on a worker thread;
 * onResult dismisses the dialog, and on state 0 fills UserSession with the user, map type, time
 * zone and first device, caches every device's commands, opens Main and finishes. Both tabs share
 * one pair of inputs, and each tab's text is kept in the four saved fields. Back asks before
 * exiting.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.Application;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: signs in with an account (user tab) or a plate/IMEI (plate tab), stores the session
 * and opens Main.
 */
public class Login extends Activity implements View.OnClickListener, SoapRequest.ResultListener {
	// Compared by reference in LoginTabChangeListener, so this same object is the tab's tag.
	static final String userTabTag = "userTab";
	private static final String plateTabTag = "plateTab";

	/**
	 * Shared by both tabs; the current tab decides how the name is sent.
	 */
	EditText usernameInput;
	EditText passwordInput;
	// Each tab's text, saved by LoginTabChangeListener when the user leaves that tab.
	String userTabName = "";
	String userTabPassword = "";
	String plateTabName = "";
	String plateTabPassword = "";
	ProgressDialog progressDialog;

	private TabHost tabHost;
	private Spinner typeSpinner;
	// What the running request was sent with; stored in the session on success.
	private String loginName;
	/**
	 * 0 for an account login; 1 or more is the plate tab's spinner position plus one.
	 */
	private int loginType;

	private Handler progressHandler = new LoginProgressHandler(this);
	private Handler dismissHandler = new LoginDismissHandler(this);
	private Handler errorHandler = new LoginErrorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		usernameInput = (EditText) findViewById(R.id.editText_username);
		passwordInput = (EditText) findViewById(R.id.editText_password);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		typeSpinner.setOnItemSelectedListener(new LoginItemSelectedListener(this));

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added when the TabHost comes from a layout rather than
		// from a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(userTabTag)
				.setIndicator(getString(R.string.username))
				.setContent(R.id.view_usertab));
		// The plate tab shows the type spinner.
		tabHost.addTab(tabHost.newTabSpec(plateTabTag)
				.setIndicator(getString(R.string.plate))
				.setContent(R.id.spinner_type));
		// Registered after the tabs, so adding them does not overwrite the stored pairs.
		tabHost.setOnTabChangedListener(new LoginTabChangeListener(this));

		findViewById(R.id.button_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// The check runs after trimming, so input made only of spaces is refused too.
		if (name.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.no_empty, 3000).show();
			return;
		}
		// Stored before sending, so onResult saves the name this request used even if the field
		// changes in the meantime.
		loginName = name;
		// 0 is the account tab; the plate tab sends the spinner's type (position plus one).
		loginType = userTabTag.equals(tabHost.getCurrentTabTag()) ? 0
				: typeSpinner.getSelectedItemPosition() + 1;

		progressHandler.sendEmptyMessage(0);
		SoapRequest request = new SoapRequest(this, 0, null, "Login");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Name", name);
		params.put("Pass", password);
		params.put("LoginType", loginType);
		// Sends the locale's language code, for example en for English.
		params.put("Language", getResources().getConfiguration().locale.getLanguage());
		request.addListener(this);
		request.executeWithCallback(params);
	}

	/**
	 * Runs on the request's worker thread, so the dialog and the network error go through the
	 * handlers. A null result means the request failed.
	 */
	@Override
	public void onResult(String method, int requestCode, String result) {
		// The dialog is dismissed first on every path, failure included.
		dismissHandler.sendEmptyMessage(0);
		if (result == null) {
			errorHandler.sendEmptyMessage(0);
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("state") != 0) {
				// The server's message is shown as it is, and the session is left untouched.
				Toast.makeText(this, json.getString("message"), 3000).show();
				return;
			}
			UserSession session = UserSession.getInstance(this);
			session.setUserId(json.getInt("userID"));
			session.setUserName(loginName);
			session.setLoginType(loginType);
			// A plate login with the name ABC123 stores that name as the plate number; an account
			// login stores an empty one.
			session.setPlateNumber(loginType == 0 ? "" : loginName);
			session.setMapType(json.getInt("mapType"));
			session.setTimeZone(json.getString("timeZone"));
			// The first device is the one selected at login.
			JSONArray devices = json.getJSONArray("devices");
			if (devices.length() > 0) {
				JSONObject device = devices.getJSONObject(0);
				// A missing field on the first device throws, the catch then skips opening Main,
				// and the fields already set stay in the session.
				session.setSelectedDeviceId(device.getInt("id"));
				session.setSelectedDeviceName(device.getString("name"));
				session.setSelectedDeviceModel(device.getInt("model"));
				session.setSelectedDeviceModelName(device.getString("modelName"));
				session.setSendCommand(device.getString("sendCommand"));
			} else {
				// No device: none of an earlier login's device stays selected.
				session.setSelectedDeviceId(0);
				session.setSelectedDeviceName("");
				session.setSelectedDeviceModel(0);
				session.setSelectedDeviceModelName("");
				session.setSendCommand("");
			}
			// The commands of every device are cached, not just those of the selected one.
			Application.setDeviceCommands(devices);

			startActivity(new Intent(this, Main.class));
			// Login is finished so that pressing back in Main does not return here.
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Repeats of a held key are ignored, so only one dialog opens.
			if (event.getRepeatCount() == 0) {
				showExitDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.sure_to_exit);
		builder.setTitle(R.string.notice);
		builder.setPositiveButton(R.string.confirm, new LoginExitConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new LoginDismissClickListener(this));
		builder.create().show();
	}
}

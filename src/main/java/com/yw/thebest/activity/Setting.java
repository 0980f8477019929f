/*
 * Shows a dialog for each entry of the settings list, sends the chosen setting to the selected
 * device, and then follows the device's answer. A send goes out through sendSettingCommand. Its
 * reply is either a status that CommandNew.showSendStatus handles, or a command id, which starts a
 * wait dialog, a 50 s timer and the GetResponse polls. Each poll answer returns to onResult with
 * request code 2 and either asks for another poll or ends the wait with a message. The timer, poll
 * count and dialogs are fields shared by these steps, so they hold one waiting send at a time.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置: work mode, power off and offline activation for the current device, plus the way to
 * the Command screen. Sends go through SendCommandByAPP, then GetResponse is polled (request 2).
 */
public class Setting extends Activity implements SoapRequest.ResultListener {
	/**
	 * The wait dialog opened for a sent command; it is closed through handler once the answer is
	 * final.
	 */
	ProgressDialog progressDialog;
	Handler handler = new DismissProgressHandler(this);
	Timer timer;
	/**
	 * Id of the last sent command, parsed from the send reply, for the response polls.
	 */
	int commandId;
	/**
	 * The position the work mode spinner starts at when its dialog opens.
	 */
	int selectedIndex;
	/**
	 * Re-polls made for the current command; reset to 0 on each new command id.
	 */
	private int pollCount;
	/**
	 * The open settings dialog, cancelled before another is built so that only one shows.
	 */
	private AlertDialog dialog;

	private Handler pollHandler = new TimeZoneRequestHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		findViewById(R.id.button_back).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.button_right).setOnClickListener(new OpenCommandButtonListener(this));
		findViewById(R.id.button_command).setOnClickListener(new OpenCommandClickListener(this));
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
	}

	/**
	 * Item order of R.array.setting_items: 0 work mode, 1 power off, 2 offline activation.
	 */
	final void showSettingItem(int item) {
		if (dialog != null) {
			dialog.cancel();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title comes from the same array index as the item, so the array order must match the
		// cases below.
		builder.setTitle(getResources().getStringArray(R.array.setting_items)[item]);
		switch (item) {
		case 0:
			Spinner spinner = new Spinner(this);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
					R.array.work_modes, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(selectedIndex);
			builder.setView(spinner);
			builder.setPositiveButton(R.string.confirm, new SpinnerSelectListener(this, spinner));
			builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
			break;
		case 1:
			builder.setMessage(R.string.setting_off_confirm);
			builder.setPositiveButton(R.string.confirm, new OffCommandListener(this));
			builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
			break;
		case 2:
			EditText editText = new EditText(this);
			editText.setHint(R.string.phoneNumber);
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			// The phone field starts with the session's saved number.
			editText.setText(UserSession.getInstance(this).getPhoneNumber());
			builder.setView(editText);
			builder.setPositiveButton(R.string.confirm, new PhoneNumberConfirmListener(this, editText, item));
			builder.setNegativeButton(R.string.cancel, new DismissOnClickListener(this));
			break;
		// An unknown item returns before anything is built, after any open dialog has already been
		// cancelled.
		default:
			return;
		}
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sends the setting to the current device; requestCode tells the send replies apart from
	 * GetResponse's 2.
	 */
	static void sendSettingCommand(Setting setting, String commandType, String parameter, int requestCode) {
		SoapRequest request = new SoapRequest(setting, requestCode, true, "SendCommandByAPP");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", "");
		// DeviceID comes from the session, so the send goes to the device chosen there.
		params.put("DeviceID", UserSession.getInstance(setting).getDeviceId());
		params.put("CommandType", commandType);
		params.put("Model", 0);
		params.put("Paramter", parameter);
		request.addListener(setting);
		request.execute(params);
	}

	/**
	 * Texts the command from this phone; null intents mean no sent or delivery callback.
	 */
	final void sendCommand(String phoneNumber, String text) {
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, null, null);
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			if (requestCode == 2) {
				// GetResponse, on the request's worker thread: the dialog is closed through handler.
				JSONObject jsonObject = new JSONObject(result);
				int state = jsonObject.getInt("state");
				// Trace: the first poll has pollCount 0, and answers without a response raise it
				// to 1, 2 and 3. At most four GetResponse answers are read, and the fourth without
				// a response falls through to the timeout message.
				if (state == 0 && jsonObject.getInt("isResponse") == 0 && pollCount < 3) {
					// At most 3 re-polls follow the first, 5 s apart, inside the 50 s timer.
					pollCount++;
					try {
						// The pause blocks the thread that called onResult for 5 s before the next
						// poll is asked for.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pollHandler.sendEmptyMessage(0);
					return;
				}
				// A final answer: state 0 means the server answered, and isResponse still 0 here
				// means the device never replied within the polls.
				if (state == 0) {
					Toast.makeText(this, jsonObject.getInt("isResponse") == 0
							? R.string.commandsendtimeout : R.string.commandsendsuccess, 3000).show();
				} else if (state == 2002) {
					Toast.makeText(this, R.string.no_result, 3000).show();
				} else {
					Toast.makeText(this, R.string.getdataerror, 3000).show();
				}
				// The final answer makes the pending timeout unneeded, so it is cancelled before
				// the dialog closes.
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				handler.sendEmptyMessage(0);
			} else if (!CommandNew.showSendStatus(this, result)) {
				// Any other reply is the new command id: wait for the device's response.
				commandId = Integer.parseInt(result);
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.commandsendwaitresponse));
				// The dialog cannot be cancelled, so the user cannot leave the wait; it stays
				// until handler closes it.
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				// Only one 50 s timeout is ever pending.
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				timer = new Timer();
				timer.schedule(new SettingTimeoutTask(this), 50000);
				// The count restarts for the new command before the first poll is asked for.
				pollCount = 0;
				pollHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

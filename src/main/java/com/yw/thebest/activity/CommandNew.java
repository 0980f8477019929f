/*
 * Lists the commands that can be sent to one device and sends the one the user fills in. The
 * command definitions come from a JSON set cached in UserSession per device model and country;
 * when nothing is cached, the set format is downloaded, cached and read again. Tapping an item
 * goes to CommandItemClickListener, which the form and offline-activation dialogs below serve. A
 * form is flattened into a parameter string and sent through SoapRequest. The reply either shows a
 * status toast or yields a command id, which starts a progress display, a 50 second timer and
 * status polling. All SoapRequest replies come back through onResult, told apart by the request id
 * given at construction, and they share the commands list, the commandValues map, the dialog,
 * pollTimer and pollCount.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yw.thebest.R;
import com.yw.thebest.model.CommandItem;
import com.yw.thebest.util.DrawableResolver;
import com.yw.thebest.util.FormViewBuilder;
import com.yw.thebest.util.PicLoadListener;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandNew extends Activity implements View.OnClickListener, SoapRequest.ResultListener {
	private CommandAdapter adapter;
	private ListView listView;
	/**
	 * Cancels the timeout of the current command; a new Timer replaces it for every sent command,
	 * so at most one timeout task is scheduled from here.
	 */
	Timer pollTimer;
	/**
	 * Counts the status polls that found no device response yet for the current command; reset to
	 * 0 on every new send.
	 */
	private int pollCount;
	private int deviceId;
	/**
	 * Id of the last sent command, parsed from a SendCommandByAPP reply that is not a status code.
	 */
	int commandId;
	ProgressDialog progressDialog;
	AlertDialog dialog;
	/**
	 * Filled by loadDeviceSet and read by the adapter by position, so list rows follow its order:
	 * server entries first, then the optional offline-activation entry.
	 */
	List<CommandItem> commands = new ArrayList<CommandItem>();
	Activity activity;
	/**
	 * Maps a command string to the comma-separated values last reported by GetCommandSet; used
	 * only to prefill forms.
	 */
	Map<String, String> commandValues = new HashMap<String, String>();

	/**
	 * typeSetFormat and typeSendStatus double as SoapRequest ids that onResult matches; typeRemind
	 * is a request code for onActivityResult. typeDefault, typeRemind and the literal id 1 of
	 * GetCommandSet share the value 1.
	 */
	private final int typeDefault = 1;
	private final int typeNone = 0;
	final int typeRemind = 1;
	private final int typeSetFormat = 2;
	final int typeSendStatus = 3;

	private Handler showProgressHandler = new CommandShowProgressHandler(this);
	Handler hideProgressHandler = new CommandHideProgressHandler(this);

	private Handler pollHandler = new CommandTimeZoneHandler(this);

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon)
			.showImageOnFail(R.drawable.icon)
			.cacheInMemory(true)
			.cacheOnDisk(true).build();

	private DrawableResolver iconResolver = new DrawableResolver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.command_new);

		// -1 means the caller passed no device, so the device selected in the session is used
		// instead.
		deviceId = getIntent().getIntExtra("DeviceID", -1);

		if (deviceId == -1) {
			deviceId = UserSession.getInstance(this).getDeviceId();
		}

		activity = this;
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv);
		// Cached entries are loaded synchronously before the adapter is attached, so the first
		// layout already shows them.
		loadDeviceSet(true);
		adapter = new CommandAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CommandItemClickListener(this));

	}

	/**
	 * Only one dialog is kept in dialog, so any open one is cancelled first. The phone field
	 * starts with the number stored in the session, and the confirm listener gets the EditText to
	 * read it.
	 */
	final void showOfflineActivationDialog() {
		if (dialog != null) {
			dialog.cancel();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final EditText editText = new EditText(this);
		editText.setHint(R.string.phoneNumber);
		editText.setFocusable(true);
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setText(UserSession.getInstance(this).getPhoneNumber());

		builder.setView(editText);
		builder.setTitle(R.string.offline_activation);
		builder.setPositiveButton(R.string.confirm, new CommandSmsListener(this, editText));
		builder.setNegativeButton(R.string.cancel, new CommandDismissListener(this));

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * commandSet is true only on the first call from onCreate. The call made after a downloaded
	 * format passes false, so an empty set cannot start another download and loop.
	 */
	private void loadDeviceSet(boolean commandSet) {
		try {
			// The cache key joins model and country code, e.g. model 120 and country US give
			// "Model120LanguageUS"; the stored JSON must have a "set" array.
			JSONArray array = new JSONObject(UserSession.getInstance(this).getValue("DeviceSet", "Model" + UserSession.getInstance(this).getSelectedDeviceModel() + "Language" + getResources().getConfiguration().locale.getCountry()))
					.getJSONArray("set");

			for (int i = 0; i < array.length(); i++) {
				JSONObject entry = array.getJSONObject(i);
				CommandItem command = new CommandItem();
				command.setModel(UserSession.getInstance(this).getSelectedDeviceModel());
				command.setName(entry.getString("name"));
				command.setPic(entry.getString("pic"));
				command.setType(entry.getInt("type"));
				command.setCommand(entry.getString("command"));
				command.setRequest(entry.getInt("request"));
				command.setConfig(entry.getString("config"));
				commands.add(command);
			}

			// Models below 150 get a local offline-activation entry with type 0, request 0 and an
			// empty config, added after all server entries.
			if (UserSession.getInstance(this).getSelectedDeviceModel() < 150) {
				CommandItem command = new CommandItem();
				command.setModel(UserSession.getInstance(this).getSelectedDeviceModel());
				command.setName(this.getString(R.string.offline_activation));
				command.setPic("lxjh_icon");
				command.setType(0);
				command.setCommand("offline_activation");
				command.setRequest(0);
				command.setConfig("");
				commands.add(command);
			}
		} catch (JSONException e) {
			// Entries parsed before the error stay in commands, and the request choice below still
			// runs.
			e.printStackTrace();
		}

		// the set format is only fetched when nothing is cached yet
		if (commands.size() > 0) {
			requestCommandSet();
		} else if (commandSet) {
			requestDeviceSetFormat();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the REMIND form is returned through an activity result; its "data" extra becomes
		// the command parameter.
		case typeRemind:
			if (resultCode == Activity.RESULT_OK) {
				sendCommand("REMIND", data.getStringExtra("data"));
			}
			break;

		default:
			break;
		}
	}

	void showCommandDialog(CommandItem command) {
		if (dialog != null)
			dialog.cancel();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FormViewBuilder viewBuilder = new FormViewBuilder(activity, command);
		builder.setView(viewBuilder.buildForm());
		// Must follow buildForm, because the views and field types it fills exist only after the
		// form is built.
		fillSavedValues(viewBuilder);
		builder.setTitle(command.getName());
		builder.setPositiveButton(R.string.confirm, new CommandRemoveListener(this, viewBuilder));
		builder.setNegativeButton(R.string.cancel, new CommandCloseListener(this));

		dialog = builder.create();
		dialog.show();
	}

	private void fillSavedValues(FormViewBuilder viewBuilder) {
		// Field i takes saved value i; a field with no value at its index keeps what the builder
		// gave it.
		if (commandValues.containsKey(viewBuilder.command.getCommand())) {
			String[] savedValues = commandValues.get(viewBuilder.command.getCommand()).split(",");
			Log.i("Strs", String.valueOf(savedValues.length));
			for (int i = 0; i < viewBuilder.fieldTypes.size(); i++) {
				// field types: 0 checked input, 1 choice list, 2 required text
				switch (viewBuilder.fieldTypes.get(i)) {
				case 0:
					EditText numText = (EditText) viewBuilder.views.get(i);
					if (i < savedValues.length)
						numText.setText(savedValues[i]);
					break;
				case 1:
					Spinner spinner = (Spinner) viewBuilder.views.get(i);
					if (i < savedValues.length) {
						// The sixth '-' separated part of a choice spec is the comma-separated
						// option list. With options "On,Off" and the saved value "Off", the
						// spinner selects index 1; a value matching no option leaves the selection
						// unchanged.
						String[] items = viewBuilder.fieldSpecs[i].split("-")[5].split(",");
						for (int j = 0; j < items.length; j++) {
							if (items[j].equals(savedValues[i])) {
								spinner.setSelection(j);
								break;
							}
						}
					}
					break;
				case 2:
					EditText textField = (EditText) viewBuilder.views.get(i);
					if (i < savedValues.length)
						textField.setText(savedValues[i]);
					break;
				}
			}

		}
	}

	/**
	 * Joins field values with "|", e.g. fields "5", a choice "On" and "abc" give "5|On|abc". The
	 * first invalid checked input or empty required text shows a toast and returns with the dialog
	 * still open and nothing sent.
	 */
	final void saveCommand(FormViewBuilder viewBuilder) {
		String parameter = "";
		for (int i = 0; i < viewBuilder.fieldTypes.size(); i++) {
			switch (viewBuilder.fieldTypes.get(i)) {
			case 0:
				EditText numText = (EditText) viewBuilder.views.get(i);
				if (viewBuilder.validate(viewBuilder.fieldSpecs[i], numText.getText().toString()))
					parameter += numText.getText().toString();
				else {
					Toast.makeText(activity, R.string.entered_correctly_please, 2000).show();
					return;
				}
				break;
			case 1:
				Spinner spinner = (Spinner) viewBuilder.views.get(i);
				// The selected position indexes the same option list that fillSavedValues
				// searched, so the option text is sent, not the position.
				parameter += viewBuilder.fieldSpecs[i].split("-")[5].split(",")[spinner.getSelectedItemPosition()];
				break;
			case 2:
				EditText textField = (EditText) viewBuilder.views.get(i);
				if (viewBuilder.isFilled(viewBuilder.fieldSpecs[i], textField.getText().toString()))
					parameter += textField.getText().toString();
				else {
					Toast.makeText(activity, R.string.no_empty, 2000).show();
					return;
				}
				break;
			}
			// The separator goes only between fields, so there is no trailing "|".
			if (i < viewBuilder.fieldTypes.size() - 1)
				parameter += "|";
		}

		sendCommand(viewBuilder.command.getCommand(), parameter);
		// The dialog closes only once a complete parameter has been handed to sendCommand.
		dialog.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			startActivity(new Intent(activity, Command.class));
			break;
		}
	}

	final void sendCommand(String commandType, String parameter) {
		// Request id 0 sends the reply to the command-id branch of onResult.
		SoapRequest request = new SoapRequest(activity, 0, true, "SendCommandByAPP");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", "");
		params.put("DeviceID", deviceId);
		params.put("CommandType", commandType);
		params.put("Model", 0);
		params.put("Paramter", parameter);

		request.addListener(this);
		request.execute(params);
	}

	private void requestCommandSet() {
		// Request id 1 fills commandValues in onResult.
		SoapRequest request = new SoapRequest(activity, 1, true, "GetCommandSet");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", deviceId);

		request.addListener(this);
		request.execute(params);
	}

	private void requestDeviceSetFormat() {
		SoapRequest request = new SoapRequest(activity, typeSetFormat, true, "GetDeviceSetFormat");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The request sends the language code, while the cache keys written from its reply use the
		// country code.
		params.put("language", getResources().getConfiguration().locale.getLanguage());

		request.addListener(this);
		request.execute(params);
	}

	/**
	 * Shows the toast for a negative SendCommandByAPP reply (an error or save status); answers
	 * false when the reply is a command id instead. Command and Setting read their sends with it too.
	 */
	static boolean showSendStatus(Context context, String result) {
		if (result.equals("-1")) {
			Toast.makeText(context, R.string.device_notexist, 3000).show();
		} else if (result.equals("-2") || result.equals("-5")) {
			Toast.makeText(context, R.string.commandsave, 3000).show();
		} else if (result.equals("-3")) {
			Toast.makeText(context, R.string.command_send_failed, 3000).show();
		} else if (result.equals("-4")) {
			Toast.makeText(context, R.string.command_invalid, 3000).show();
		} else if (result.equals("-6")) {
			Toast.makeText(context, R.string.command_save_success, 3000).show();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onResult(String method, int id, String result) {
		try {
			if (id == 0) {
				// A reply that is none of the status codes is taken as the id of the new command.
				if (!showSendStatus(this, result)) {
					requestCommandSet();
					showProgressHandler.sendEmptyMessage(0);
					// Any previous timeout is cancelled so that only this command's 50 second
					// timer stays scheduled.
					if (pollTimer != null) {
						pollTimer.cancel();
						pollTimer.purge();
					}
					pollTimer = new Timer();
					pollTimer.schedule(new CommandNewTimeoutTask(this), 50000);
					pollCount = 0;
					commandId = Integer.parseInt(result);
					pollHandler.sendEmptyMessage(0);
				}
			} else if (id == 1) {
				// Only replies with Code 1 update commandValues; a later reply overwrites values
				// for the same command.
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("Code") == 1) {
					JSONArray array = jsonObject.getJSONArray("List");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						commandValues.put(item.getString("Command"), item.getString("Value"));
					}
				}
			} else if (id == typeSetFormat) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("Code") == 1) {
					JSONArray array = jsonObject.getJSONArray("list");
					// Entries are stored from last to first, so when two entries share a model the
					// earlier one is written last and stays cached.
					for (int i = array.length() - 1; i >= 0; i--) {
						JSONObject item = array.getJSONObject(i);
						UserSession.getInstance(this).setValue(
								"DeviceSet",
								"Model" + item.getString("model") + "Language"
										+ getResources().getConfiguration().locale.getCountry(), item.toString());
					}
					// Re-reads the cache just written, with false so an empty result does not
					// trigger another download.
					loadDeviceSet(false);
					adapter.notifyDataSetChanged();
				}
			} else if (id == typeSendStatus) {
				JSONObject jsonObject = new JSONObject(result);
				int state = jsonObject.getInt("state");
				if (state == 0) {
					if (jsonObject.getInt("isResponse") == 0) {
						// Waiting replies are polled again while pollCount is 0, 1 or 2, so the
						// fourth waiting reply ends the command as timed out.
						if (pollCount < 3) {
							pollCount++;
							try {
								// Waits 5 seconds on the thread that delivers this reply before
								// asking pollHandler for the next status query.
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							pollHandler.sendEmptyMessage(0);
						} else {
							Toast.makeText(this, R.string.commandsendtimeout, 3000).show();
							if (pollTimer != null) {
								pollTimer.cancel();
								pollTimer.purge();
							}
							// Every terminal branch cancels the timer and sends hideProgressHandler
							// its message.
							hideProgressHandler.sendEmptyMessage(0);
						}
					} else {
						Toast.makeText(this, R.string.commandsendsuccess, 3000).show();
						if (pollTimer != null) {
							pollTimer.cancel();
							pollTimer.purge();
						}
						hideProgressHandler.sendEmptyMessage(0);
						// Fetches the values again so the next form shows what the device now
						// holds.
						requestCommandSet();
					}
				} else if (state == 2002) {
					if (pollTimer != null) {
						pollTimer.cancel();
						pollTimer.purge();
					}
					hideProgressHandler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.no_result, 3000).show();
				} else {
					if (pollTimer != null) {
						pollTimer.cancel();
						pollTimer.purge();
					}
					hideProgressHandler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.getdataerror, 3000).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each entry of commands to a row with an icon and a name; getItem returns the position,
	 * not the CommandItem.
	 */
	private class CommandAdapter extends BaseAdapter {
		private Context context;

		public CommandAdapter(Context context) {
			this.context = context;
			// Initializes the shared ImageLoader singleton with its default configuration before
			// any row asks it for a remote icon.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		public int getCount() {
			return commands.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A new row is inflated for every call; convertView is not reused and the holder lives
			// only for this call.
			convertView = LayoutInflater.from(context).inflate(R.layout.command_new_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			// A pic containing "http" is loaded as a remote image with the icon drawable as
			// placeholder; any other pic is resolved as a local drawable name.
			if (commands.get(position).getPic().contains("http")) {
				imageLoader.displayImage(commands.get(position).getPic(), holder.icon, imageOptions, new PicLoadListener());
			} else {
				holder.icon.setImageResource(iconResolver.resolveDrawable(getApplicationContext(), commands.get(position).getPic()));
			}
			holder.name.setText(commands.get(position).getName());
			return convertView;
		}

	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A pending command timeout would fire on the closed screen.
		if (pollTimer != null)
			pollTimer.cancel();
		super.onDestroy();
	}

}

/*
 * Pages through the device's command history and resends a tapped command, then waits for the
 * device's answer. loadData appends each reply's rows to items. A successful send refreshes the
 * list, shows a progress dialog, starts a 50 s timeout Timer and polls GetResponse for commandId
 * until there is an answer, an error or no re-polls are left. pollCount, commandId, timer and
 * progressDialog belong to that send-and-poll cycle and are shared with the handler classes, so
 * each new send resets them.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's sent commands and their answers, a page at a time; a tap sends a row's command
 * again. Replies by request id: 0 is a list page, 1 is the send, 2 is a GetResponse poll.
 */
public class Command extends Activity implements View.OnClickListener, SoapRequest.ResultListener {

	/**
	 * Sent as PageCount, so each list reply adds at most this many rows.
	 */
	static final int PAGE_SIZE = 20;

	/** rows of GetCommandList (command, paramter, sendTime, isResponse, responseTime) */
	List<JSONObject> items = new ArrayList<JSONObject>();
	BaseAdapter adapter;
	/** 1-based page being shown last */
	int pageIndex = 1;
	/**
	 * Total pages reported by the last successful list reply; it stays 1 until one arrives.
	 */
	int pageCount = 1;
	boolean loading;
	int lastVisibleItem;

	/**
	 * The id of the command just sent, parsed from the send reply, as the command whose answer is
	 * polled for.
	 */
	int commandId;
	/**
	 * Re-polls made for the current command; it goes back to 0 on each successful send.
	 */
	private int pollCount;
	ProgressDialog progressDialog;
	/**
	 * Runs CommandTimeoutTask 50 s after a send; stopTimer cancels it whenever the poll ends and
	 * on destroy.
	 */
	Timer timer;
	/** dismisses progressDialog */
	Handler handler = new CommandDismissHandler(this);
	private Handler progressHandler = new CommandProgressHandler(this);
	private Handler responseHandler = new CommandResponseHandler(this);
	private Handler refreshHandler = new CommandRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.command);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(new CommandToSettingListener(this));
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new CommandListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new CommandScrollListener(this));
		listView.setOnItemClickListener(new CommandResendListener(this));
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	/**
	 * Asks for page pageIndex; the rows are appended when the reply comes.
	 */
	final void loadData() {
		loading = true;
		// A refresh may have emptied the list just before this call.
		adapter.notifyDataSetChanged();
		SoapRequest request = new SoapRequest(this, 0, true, "GetCommandList");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", UserSession.getInstance(this).getDeviceId());
		params.put("PageNo", pageIndex);
		params.put("PageCount", PAGE_SIZE);
		params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		request.addListener(this);
		request.execute(params);
	}

	/**
	 * Request id 1, as CommandNew sends it.
	 */
	final void sendCommand(String commandType, String parameter) {
		SoapRequest request = new SoapRequest(this, 1, true, "SendCommandByAPP");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", "");
		params.put("DeviceID", UserSession.getInstance(this).getDeviceId());
		params.put("CommandType", commandType);
		params.put("Model", 0);
		params.put("Paramter", parameter);
		request.addListener(this);
		request.execute(params);
	}

	/**
	 * A null timer, before any send, is skipped. Cancel stops the pending timeout, and purge drops
	 * the cancelled task from the timer's queue.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	@Override
	public void onResult(String method, int id, String result) {
		try {
			if (id == 0) {
				// It is cleared before parsing, so it is also cleared when the reply fails to
				// parse.
				loading = false;
				JSONObject json = new JSONObject(result);
				int state = json.getInt("state");
				if (state == 0) {
					// Replaced on every successful page, so the latest reply's total is the one
					// kept.
					pageCount = json.getInt("pageCount");
					JSONArray arr = json.getJSONArray("arr");
					for (int i = 0; i < arr.length(); i++) {
						// Rows are only appended, never replaced, so a reload from page 1 needs
						// items to be emptied beforehand.
						items.add(arr.getJSONObject(i));
					}
					adapter.notifyDataSetChanged();
				} else if (state == 2002) {
					// 2002 is the no-rows state: the list is redrawn as it stands and a toast says
					// there is nothing.
					adapter.notifyDataSetChanged();
					Toast.makeText(this, R.string.no_result, 3000).show();
				} else {
					Toast.makeText(this, R.string.getdataerror, 3000).show();
				}
			} else if (id == 1) {
				// Negative codes are errors or save statuses and only show a toast.
				if (!CommandNew.showSendStatus(this, result)) {
					// The new command shows in the list at once; its answer is polled for below.
					refreshHandler.sendEmptyMessage(0);
					// progressHandler shows the waiting dialog. The timer is replaced so that an
					// earlier send's timeout cannot fire during this wait.
					progressHandler.sendEmptyMessage(0);
					stopTimer();
					timer = new Timer();
					timer.schedule(new CommandTimeoutTask(this), 50000);
					pollCount = 0;
					// A non-negative reply is the new command's id; for example "57" gives
					// commandId 57.
					commandId = Integer.parseInt(result);
					// responseHandler sends the first poll; pollCount counts only the re-polls
					// that come after it.
					responseHandler.sendEmptyMessage(0);
				}
			} else if (id == 2) {
				// Runs on the request's worker thread, which has a Looper for the toasts.
				JSONObject json = new JSONObject(result);
				int state = json.getInt("state");
				if (state == 0) {
					if (json.getInt("isResponse") == 0) {
						// At most 3 re-polls follow the first, 5 s apart, inside the 50 s timer.
						if (pollCount < 3) {
							pollCount++;
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							responseHandler.sendEmptyMessage(0);
						} else {
							// Reached after the third unanswered re-poll, which is four polls in
							// all. The wait then ends with a timeout toast, and the dialog is
							// dismissed through handler.
							Toast.makeText(this, R.string.commandsendtimeout, 3000).show();
							stopTimer();
							handler.sendEmptyMessage(0);
						}
					} else {
						// Any non-zero isResponse counts as answered.
						Toast.makeText(this, R.string.commandsendsuccess, 3000).show();
						stopTimer();
						handler.sendEmptyMessage(0);
						// The answer is in the list now.
						refreshHandler.sendEmptyMessage(0);
					}
				} else if (state == 2002) {
					// Every path that ends the wait stops the timer and dismisses the dialog, so
					// CommandTimeoutTask does not fire afterwards.
					stopTimer();
					handler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.no_result, 3000).show();
				} else {
					stopTimer();
					handler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.getdataerror, 3000).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending timeout so CommandTimeoutTask does not run after the activity is gone.
		stopTimer();
		super.onDestroy();
	}

	private class CommandListAdapter extends BaseAdapter {
		private Context context;

		public CommandListAdapter(Context context) {
			this.context = context;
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
			// The row id is its position; rows are looked up in items by position, as
			// CommandResendListener does.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.command_item, parent, false);
			}
			JSONObject item = items.get(position);
			// paramter is the key as the reply carries it. An empty or missing value shows the
			// command alone, while command A with parameter 10 shows "A 10".
			String parameter = item.optString("paramter");
			((TextView) convertView.findViewById(R.id.textView_command)).setText(
					item.optString("command") + (parameter.length() > 0 ? " " + parameter : ""));
			((TextView) convertView.findViewById(R.id.textView_sendTime)).setText(item.optString("sendTime"));
			// An answered command shows when it was answered.
			((TextView) convertView.findViewById(R.id.textView_response)).setText(item.optInt("isResponse") == 0
					? context.getString(R.string.command_no_response)
					: context.getString(R.string.command_responded) + " " + item.optString("responseTime"));
			return convertView;
		}
	}
}

/*
 * Fetches the account's devices with GetDeviceList and lists them, marking the one whose id
 * matches the session's selected device. The reply arrives on a worker thread, so onResult only
 * stores the text in deviceListData and signals listHandler. showDeviceList parses that text,
 * refills deviceItems, caches the devices' commands in Application and redraws the list.
 */
package com.yw.thebest.activity;

import android.app.Activity;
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
import com.yw.thebest.util.Application;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the account's devices from GetDeviceList and marks the selected one; a tap selects another.
 */
public class DeviceList extends Activity implements SoapRequest.ResultListener {

	/**
	 * One JSONObject per row (id, name, model, modelName, sendCommand), in adapter order.
	 */
	List<JSONObject> deviceItems = new ArrayList<JSONObject>();
	/**
	 * Draws deviceItems and must be notified after every change to that list.
	 */
	BaseAdapter deviceAdapter;
	/**
	 * The last GetDeviceList reply, handed to the UI thread by listHandler.
	 */
	String deviceListData;

	/**
	 * Created on the UI thread along with the activity, so its messages are handled there.
	 */
	private Handler listHandler = new DeviceListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicelist);
		findViewById(R.id.button_back).setOnClickListener(new DeviceListCloseListener(this));
		findViewById(R.id.button_refresh).setOnClickListener(new DeviceListRefreshListener(this));
		ListView listView = (ListView) findViewById(R.id.listView);
		deviceAdapter = new DeviceAdapter(this);
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));
		requestDeviceList();
	}

	/**
	 * The reply arrives on the worker thread and goes on through listHandler.
	 */
	final void requestDeviceList() {
		// Request id 0 is the only one this screen sends, so onResult does not check the id.
		SoapRequest request = new SoapRequest(this, 0, true, "GetDeviceList");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserSession.getInstance(this).getUserId());
		params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		request.addListener(this);
		request.executeWithCallback(params);
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		// Only the latest reply is kept; a second reply that comes before the message is handled
		// overwrites the first.
		deviceListData = result;
		listHandler.sendEmptyMessage(0);
	}

	/**
	 * State 0 replaces the rows and the cached device commands; 2002 means the account has no
	 * device.
	 */
	final void showDeviceList(String data) {
		try {
			JSONObject json = new JSONObject(data);
			int state = json.getInt("state");
			if (state == 0) {
				JSONArray devices = json.getJSONArray("devices");
				// The list is cleared only after the array has been read, so a reply without a
				// devices array leaves the old rows in place.
				deviceItems.clear();
				for (int i = 0; i < devices.length(); i++) {
					deviceItems.add(devices.getJSONObject(i));
				}
				// Login caches the same way, so the cache follows the most recent list.
				Application.setDeviceCommands(devices);
			} else if (state == 2002) {
				// With no device the rows are emptied, while the cached commands are left as they
				// were.
				deviceItems.clear();
				Toast.makeText(this, R.string.no_result, 3000).show();
			} else {
				// Any other state keeps the current rows.
				Toast.makeText(this, R.string.getdataerror, 3000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs on every path, a parse failure included, so the list is redrawn from whatever
		// deviceItems now holds.
		deviceAdapter.notifyDataSetChanged();
	}

	private class DeviceAdapter extends BaseAdapter {
		private Context context;

		public DeviceAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return deviceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.devicelist_item, parent, false);
			}
			JSONObject device = deviceItems.get(position);
			((TextView) convertView.findViewById(R.id.textView_name)).setText(device.optString("name"));
			((TextView) convertView.findViewById(R.id.textView_model)).setText(device.optString("modelName"));
			// The session's device carries the "current" mark.
			boolean selected = device.optInt("id", -1) == UserSession.getInstance(context).getSelectedDeviceId();
			// INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked rows keep
			// the same layout.
			convertView.findViewById(R.id.textView_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}

/*
 * Pages through the selected device's messages and deletes one on long press. loadMessages asks
 * for page pageIndex, and readPage appends that page's rows to messages and updates pageCount. A
 * delete reply removes the row at selectedPosition, so that field must still point at the row the
 * delete was sent for. readPage and MessageAdapter are static so that Message can use them with
 * its own list.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.model.ExceptionRecord;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selected device's messages, a page at a time. Request 0 loads a page, 2 is a delete.
 */
public class DeviceMessage extends Activity implements SoapRequest.ResultListener {

	static final int PAGE_SIZE = 20;

	/**
	 * Shared with messageAdapter by reference, so changes show after a notify.
	 */
	List<ExceptionRecord> messages = new ArrayList<ExceptionRecord>();
	/**
	 * The row a pending delete refers to; it must still be valid when the reply arrives.
	 */
	int selectedPosition;
	/** 1-based page being shown last */
	int pageIndex = 1;
	int pageCount = 1;
	boolean loading;
	int lastVisibleItem;
	BaseAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicemessage);
		findViewById(R.id.button_back).setOnClickListener(new DeviceMessageCloseListener(this));
		findViewById(R.id.button_refresh).setOnClickListener(new MessageClearClickListener(this));
		((TextView) findViewById(R.id.textView_Title)).setText(UserSession.getInstance(this).getSelectedDeviceName());
		ListView listView = (ListView) findViewById(R.id.listView);
		messageAdapter = new MessageAdapter(this, messages);
		listView.setAdapter(messageAdapter);
		listView.setOnScrollListener(new MessageScrollListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		loadMessages();
	}

	/**
	 * Asks for page pageIndex; the rows are appended when the reply comes.
	 */
	final void loadMessages() {
		loading = true;
		// A refresh may have emptied the list just before this call.
		messageAdapter.notifyDataSetChanged();
		SoapRequest request = new SoapRequest(this, 0, true, "GetExceptionMessageByID");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ID", UserSession.getInstance(this).getSelectedDeviceId());
		params.put("TypeID", 1);
		params.put("PageNo", pageIndex);
		params.put("PageCount", PAGE_SIZE);
		params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		request.addListener(this);
		request.execute(params);
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		if (requestCode == 0) {
			loading = false;
			// The current pageCount is passed in, so a failed or empty reply keeps it.
			pageCount = readPage(this, result, messages, pageCount);
			messageAdapter.notifyDataSetChanged();
		} else if (requestCode == 2) {
			// "1" means the server removed the message at selectedPosition.
			if ("1".equals(result)) {
				// remove(int) drops the row by position, which assumes the list has not changed
				// since the delete was sent.
				messages.remove(selectedPosition);
				// Later pages would now start a row late, so while more remain the list is
				// reloaded from page 1 through Refresh.
				if (pageIndex < pageCount) {
					findViewById(R.id.button_refresh).performClick();
				}
				messageAdapter.notifyDataSetChanged();
				Toast.makeText(this, R.string.deleteSuccess, 3000).show();
			} else {
				Toast.makeText(this, R.string.deleteFailed, 3000).show();
			}
		}
	}

	/**
	 * Adds the rows of a GetExceptionMessageByID page to records and answers the reply's page
	 * count (pageCount unchanged when the reply has none); Message reads its pages with it too.
	 */
	static int readPage(Context context, String result, List<ExceptionRecord> records, int pageCount) {
		try {
			JSONObject json = new JSONObject(result);
			int state = json.getInt("state");
			if (state == 0) {
				JSONArray arr = json.getJSONArray("arr");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					ExceptionRecord record = new ExceptionRecord();
					// A missing field throws and the catch ends the loop. Rows read before that
					// stay in records, and the old pageCount is returned.
					record.id = item.getInt("id");
					record.deviceName = item.getString("deviceName");
					record.type = item.getInt("type");
					record.warn = item.getString("warn");
					record.createTime = item.getString("createTime");
					records.add(record);
				}
				return json.getInt("pageCount");
			} else if (state == 2002) {
				// 2002 is the no-rows state; like any other error state it adds nothing and keeps
				// pageCount.
				Toast.makeText(context, R.string.no_result, 3000).show();
			} else {
				Toast.makeText(context, R.string.getdataerror, 3000).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pageCount;
	}

	/**
	 * Rows of message_item for a list of ExceptionRecord; Message shows its records with it too.
	 */
	static class MessageAdapter extends BaseAdapter {
		private Context context;
		private List<ExceptionRecord> records;

		MessageAdapter(Context context, List<ExceptionRecord> records) {
			this.context = context;
			// The caller's list itself is kept, so the adapter shows its contents after each
			// notify.
			this.records = records;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and then reused through convertView. Every field is set
				// each time, so a reused row shows no stale text.
				convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
			}
			ExceptionRecord record = records.get(position);
			((TextView) convertView.findViewById(R.id.textView_name)).setText(record.deviceName);
			((TextView) convertView.findViewById(R.id.textView_warn)).setText(record.warn);
			((TextView) convertView.findViewById(R.id.textView_time)).setText(record.createTime);
			return convertView;
		}
	}
}

/*
 * Shows a paged list of alarm records for the current login and lets a long click delete one.
 * Pages are fetched with SoapRequest as request 0 and appended to records by
 * DeviceMessage.readPage. MessageListScrollListener raises page and calls loadMore, and the
 * long-click listener's dialog sends request 1 for the record at selectedPosition. The
 * package-visible fields are the state these listener classes read and write, and each reply comes
 * back through onResult.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.model.ExceptionRecord;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The account's alarms over all its devices (or the plate's, for a plate login), a page at a time.
 * Request 0 loads a page, 1 is a delete.
 */
public class Message extends Activity implements SoapRequest.ResultListener {

	List<ExceptionRecord> records = new ArrayList<ExceptionRecord>();
	/**
	 * Index into records chosen by the long click; the delete request and its reply both use it.
	 */
	int selectedPosition;
	/** 1-based page being shown last */
	int page = 1;
	int pageCount = 1;
	/**
	 * True from loadMore until the page reply arrives; the scroll listener starts no load while it
	 * is set.
	 */
	boolean isLoading;
	/**
	 * One past the last visible row, written by the scroll listener.
	 */
	int lastVisibleIndex;
	BaseAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
		findViewById(R.id.button_back).setOnClickListener(new MessageCloseClickListener(this));
		findViewById(R.id.button_refresh).setOnClickListener(new MessageRefreshClickListener(this));
		ListView listView = (ListView) findViewById(R.id.listView);
		listAdapter = new DeviceMessage.MessageAdapter(this, records);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new MessageListScrollListener(this));
		listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
		loadMore();
	}

	/**
	 * Asks for page `page` with the same ID and TypeID the delete sends.
	 */
	final void loadMore() {
		isLoading = true;
		// A refresh may have emptied the list just before this call.
		listAdapter.notifyDataSetChanged();
		SoapRequest request = new SoapRequest(this, 0, true, "GetExceptionMessageByID");
		request.addListener(this);
		request.execute(alarmParams(this, page, DeviceMessage.PAGE_SIZE));
	}

	/**
	 * GetExceptionMessageByID's parameters for a page of the account's alarms (the plate's, for a
	 * plate login); Alert polls with them too.
	 */
	public static HashMap<String, Object> alarmParams(Context context, int page, int pageSize) {
		UserSession session = UserSession.getInstance(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Any non-zero login type sends the plate number, and TypeID carries that same type.
		if (session.getLoginType() == 0) {
			params.put("ID", session.getUserId());
		} else {
			params.put("ID", session.getPlateNumber());
		}
		params.put("TypeID", session.getLoginType());
		// PageNo is 1-based, as page is.
		params.put("PageNo", page);
		params.put("PageCount", pageSize);
		params.put("TimeZones", session.getTimeZone());
		return params;
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		if (requestCode == 0) {
			isLoading = false;
			// readPage is given the current pageCount and its return value replaces it, so each
			// reply decides whether further scroll loads happen.
			pageCount = DeviceMessage.readPage(this, result, records, pageCount);
			listAdapter.notifyDataSetChanged();
		} else if (requestCode == 1) {
			// "1" means the server removed the record at selectedPosition.
			if ("1".equals(result)) {
				records.remove(selectedPosition);
				// Later pages would now start a row late, so while more remain the list is
				// reloaded from page 1 through Refresh.
				if (page < pageCount) {
					findViewById(R.id.button_refresh).performClick();
				}
				listAdapter.notifyDataSetChanged();
				Toast.makeText(this, R.string.deleteSuccess, 3000).show();
			} else {
				Toast.makeText(this, R.string.deleteFailed, 3000).show();
			}
		}
	}
}

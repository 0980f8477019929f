/*
 * Lets the user pick a time range for the selected device and asks the server for a mileage report
 * over it. Three radio buttons drive onClick. Today and yesterday fill the four read-only date and
 * time inputs, the startDate and endDate fields and the two calendars from the clock. Custom only
 * enables the inputs so their own click listeners can edit them. onCreate ends by choosing today,
 * so a range is set before any query. requestReport sends GetReport with the device id, the range
 * and an offset string built by getTimeZone and formatTimeZone, and onResult opens
 * MileageCountView with the raw reply when its Code is 1.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MileageCount extends Activity implements View.OnClickListener,SoapRequest.ResultListener{
	
	/**
	 * The four inputs show the range as text, while startDate, endDate and the two calendars hold
	 * the same range as values; the preset branches of onClick set all of them together.
	 */
	EditText startDateInput;
	EditText startTimeInput;
	EditText endDateInput;
	EditText endTimeInput;
	Date startDate;
	Date endDate;
	private RadioButton todayRadio;
	private RadioButton yesterdayRadio;
	private RadioButton customRadio;
	private Button queryButton;
	
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	
	
	/**
	 * dateFormat and timeFormat fill the date and time inputs. The time shows only hours and
	 * minutes, so the seconds set on the range never appear on screen.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Passed to SoapRequest and checked again in onResult, so replies under any other code are
	 * ignored.
	 */
	private final int reportRequestCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mileage_count);	
		findViewById(R.id.button_back).setOnClickListener(new MileageCountCloseClickListener(this));
		todayRadio = (RadioButton) findViewById(R.id.radioButton_today);
		yesterdayRadio = (RadioButton) findViewById(R.id.radioButton_yesterday);
		customRadio = (RadioButton) findViewById(R.id.radioButton_customer);
		todayRadio.setOnClickListener(this);
		yesterdayRadio.setOnClickListener(this);
		customRadio.setOnClickListener(this);
		queryButton = (Button) findViewById(R.id.mychildhistory_button);
		queryButton.setOnClickListener(new MileageQueryClickListener(this));
		startDateInput = (EditText) this.findViewById(R.id.mychildhistory_editText_startdate);
		startTimeInput = (EditText) this.findViewById(R.id.mychildhistory_editText_starttime);
		endDateInput = (EditText) this.findViewById(R.id.mychildhistory_editText_enddate);
		endTimeInput = (EditText) this.findViewById(R.id.mychildhistory_editText_endtime);
		
		// The inputs take no focus, so a tap reaches the click listeners set below instead of
		// showing a cursor and opening the keyboard.
		startDateInput.setCursorVisible(false);
		startDateInput.setFocusable(false);
		startDateInput.setFocusableInTouchMode(false);
		startTimeInput.setCursorVisible(false);
		startTimeInput.setFocusable(false);
		startTimeInput.setFocusableInTouchMode(false);
		endDateInput.setCursorVisible(false);
		endDateInput.setFocusable(false);
		endDateInput.setFocusableInTouchMode(false);
		endTimeInput.setCursorVisible(false);
		endTimeInput.setFocusable(false);
		endTimeInput.setFocusableInTouchMode(false);
		startDateInput.setOnClickListener(new StartDateClickListener(this));
		startTimeInput.setOnClickListener(new StartTimeClickListener(this));
		endDateInput.setOnClickListener(new EndDateClickListener(this));
		endTimeInput.setOnClickListener(new EndTimeClickListener(this));	
		// Starts on the today preset, which also fills the inputs and calendars.
		onClick(todayRadio);
	}
	@Override
	public void onClick(View v) {
		if(v == todayRadio){
			todayRadio.setChecked(true);
			yesterdayRadio.setChecked(false);
			customRadio.setChecked(false);
			startDateInput.setEnabled(false);
			startTimeInput.setEnabled(false);
			endDateInput.setEnabled(false);
			endTimeInput.setEnabled(false);
			// Today runs from midnight to the current minute: at 14:05:12 the range is 00:00:00 to
			// 14:05:59, since only the end's seconds are raised to 59.
			startDate = new Date();
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setSeconds(0);
			endDate = new Date();
			endDate.setSeconds(59);
			startDateInput.setText(dateFormat.format(this.startDate));
			startTimeInput.setText(timeFormat.format(this.startDate));
			endDateInput.setText(dateFormat.format(this.endDate));
			endTimeInput.setText(timeFormat.format(this.endDate));
			startCalendar.setTime(startDate);
			endCalendar.setTime(endDate);
			
		}else if(v == yesterdayRadio){
			todayRadio.setChecked(false);
			yesterdayRadio.setChecked(true);
			customRadio.setChecked(false);
			startDateInput.setEnabled(false);
			startTimeInput.setEnabled(false);
			endDateInput.setEnabled(false);
			endTimeInput.setEnabled(false);
			// Both ends are first built on today, at midnight and at 23:59:59, then moved back one
			// day through the calendars, so at any hour the range covers the whole previous day
			// and the calendars end up holding it.
			startDate = new Date();
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setSeconds(0);
			
			endDate = new Date();
			endDate.setHours(23);
			endDate.setMinutes(59);
			endDate.setSeconds(59);
			
			startCalendar.setTime(startDate);
			startCalendar.add(Calendar.DAY_OF_YEAR, -1);
			endCalendar.setTime(endDate);
			endCalendar.add(Calendar.DAY_OF_YEAR, -1);
			
			// The shifted values are read back so the inputs below show yesterday, not today.
			startDate = startCalendar.getTime();
			endDate = endCalendar.getTime();
			
			startDateInput.setText(dateFormat.format(this.startDate));
			startTimeInput.setText(timeFormat.format(this.startDate));
			endDateInput.setText(dateFormat.format(this.endDate));
			endTimeInput.setText(timeFormat.format(this.endDate));
			
		}else if(v == customRadio){
			// Custom leaves the text, dates and calendars from the previous preset in place and
			// only unlocks the inputs, so editing starts from that range.
			todayRadio.setChecked(false);
			yesterdayRadio.setChecked(false);
			customRadio.setChecked(true);
			startDateInput.setEnabled(true);
			startTimeInput.setEnabled(true);
			endDateInput.setEnabled(true);
			endTimeInput.setEnabled(true);
		}
	}
	/**
	 * Sends the range strings exactly as given, so callers must format them. The reply comes back
	 * through onResult under reportRequestCode.
	 */
	final void requestReport(String start,String end){
	
		SoapRequest sr = new SoapRequest(this,reportRequestCode, false, "GetReport");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", UserSession.getInstance(this).getSelectedDeviceId());
		params.put("StartTime", start);
		params.put("EndTime", end);
		// Example: a raw offset of +8 hours gives "GMT+08:00" and is sent as "08:00", while -5
		// hours gives "GMT-05:00" and is sent as "-05:00", so only negative offsets carry a sign.
		String tz = getTimeZone();
		// strip the "GMT" prefix, and the sign too when it is positive
		if(tz.contains("+")){
			tz = tz.replace("GMT+", "");
		}else{
			tz = tz.replace("GMT", "");
		}
		params.put("TimeZones", tz);
		sr.addListener(this);
		sr.execute(params);
	}
	public static String getTimeZone() {
		boolean useColonDelimiter = true;
		boolean includeGMT = true;
		// getRawOffset is the zone's standard offset without daylight saving, so the sent value
		// does not change across a daylight-saving switch.
		int offset = TimeZone.getDefault().getRawOffset();
		return formatTimeZone(includeGMT, useColonDelimiter, offset);
	}
	/** Formats a millisecond offset as e.g. "GMT+08:00". */
	public static String formatTimeZone(boolean includeGMT, boolean useColonDelimiter,
			int offset) {
		char sign = '+';
		// Converts milliseconds to whole minutes, truncated toward zero, before the sign is split
		// off. For example, 19800000 ms becomes 330 minutes, written as 05 hours and 30 minutes.
		int num = offset / 60000;
		if (num < 0) {
			sign = '-';
			num = -num;
		}
		// A capacity of 9 fits the longest result, "GMT+hh:mm".
		StringBuilder sb = new StringBuilder(9);
		if (includeGMT) {
			sb.append("GMT");
		}
		sb.append(sign);
		appendNumber(sb, 2, num / 60);
		if (useColonDelimiter) {
			sb.append(':');
		}
		appendNumber(sb, 2, num % 60);
		return sb.toString();
	}

	
	/**
	 * Left-pads value with zeros to count digits, so 5 with count 2 gives "05". A value already
	 * longer than count is appended whole.
	 */
	private static void appendNumber(StringBuilder sb, int count, int value) {
		String string = Integer.toString(value);
		for (int i = 0; i < count - string.length(); i++) {
			sb.append('0');
		}
		sb.append(string);
	}
	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			// A reply that is not JSON, or that lacks Code, ends in the catch and shows nothing to
			// the user.
			JSONObject json = new JSONObject(result);
			if(requestCode == reportRequestCode){
				int code = json.getInt("Code");
				if(code == 1){
					// Code 1 passes the whole reply text on, and MileageCountView parses its
					// reports array itself.
					Intent intent = new Intent(this,MileageCountView.class);
					intent.putExtra("reports", result);
					startActivity(intent);
				}else if(code == 2){
					// Code 2 gets its own no-result message, separate from the generic error shown
					// for every other code.
					Toast.makeText(this, R.string.no_result, 3000).show();
				}else{
					Toast.makeText(this, R.string.getdataerror, 3000).show();
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

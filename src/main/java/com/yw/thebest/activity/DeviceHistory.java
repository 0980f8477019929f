/*
 * Sets up the time range for a device history search. Three radio buttons act as one group:
 * "today" and "yesterday" fill the start and end date and time fields and disable them, while the
 * custom choice enables them for editing through the click listeners. The range is kept both as
 * Date fields and as Calendar copies, and the search button hands the screen to
 * DeviceHistoryQueryListener.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.yw.thebest.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceHistory extends Activity implements View.OnClickListener {
	private Button searchButton;
	/**
	 * startDate/endDate and startCalendar/endCalendar are set to the same instants by each preset,
	 * so either form describes the range on the fields.
	 */
	Date startDate;
	Date endDate;
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();

	/**
	 * Dates are shown as "yyyy/MM/dd" and times as "HH:mm", so the seconds set on the range are
	 * never displayed.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	EditText startDateEdit;
	EditText startTimeEdit;
	EditText endDateEdit;
	EditText endTimeEdit;
	CheckBox showLbsCheck;
	private RadioButton todayRadio;
	private RadioButton yesterdayRadio;
	private RadioButton customRadio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicehistory);

		findViewById(R.id.button_back).setOnClickListener(new DeviceHistoryFinishListener(this));

		todayRadio = (RadioButton) findViewById(R.id.radioButton_today);
		yesterdayRadio = (RadioButton) findViewById(R.id.radioButton_yesterday);
		customRadio = (RadioButton) findViewById(R.id.radioButton_customer);
		showLbsCheck = (CheckBox) findViewById(R.id.checkBox_ShowLbs);
		showLbsCheck.setChecked(true);
		todayRadio.setOnClickListener(this);
		yesterdayRadio.setOnClickListener(this);
		customRadio.setOnClickListener(this);

		searchButton = (Button) findViewById(R.id.mychildhistory_button);
		searchButton.setOnClickListener(new DeviceHistoryQueryListener(this));

		startDateEdit = (EditText) findViewById(R.id.mychildhistory_editText_startdate);
		startTimeEdit = (EditText) findViewById(R.id.mychildhistory_editText_starttime);
		endDateEdit = (EditText) findViewById(R.id.mychildhistory_editText_enddate);
		endTimeEdit = (EditText) findViewById(R.id.mychildhistory_editText_endtime);

		// Each field accepts no focus or cursor, so no keyboard opens and a tap reaches its click
		// listener instead.
		startDateEdit.setCursorVisible(false);
		startDateEdit.setFocusable(false);
		startDateEdit.setFocusableInTouchMode(false);

		startTimeEdit.setCursorVisible(false);
		startTimeEdit.setFocusable(false);
		startTimeEdit.setFocusableInTouchMode(false);

		endDateEdit.setCursorVisible(false);
		endDateEdit.setFocusable(false);
		endDateEdit.setFocusableInTouchMode(false);

		endTimeEdit.setCursorVisible(false);
		endTimeEdit.setFocusable(false);
		endTimeEdit.setFocusableInTouchMode(false);

		startDateEdit.setOnClickListener(new DeviceHistoryDateClickListener(this));
		startTimeEdit.setOnClickListener(new DeviceHistoryStartTimeClickListener(this));
		endDateEdit.setOnClickListener(new DeviceHistoryEndDateClickListener(this));
		endTimeEdit.setOnClickListener(new DeviceHistoryEndTimeClickListener(this));

		// Starts the screen with the "today" range already applied.
		onClick(todayRadio);
	}

	@Override
	public void onClick(View v) {
		// The radios are checked and unchecked by hand here, so exactly one stays selected after
		// any click.
		if (v == todayRadio) {
			todayRadio.setChecked(true);
			yesterdayRadio.setChecked(false);
			customRadio.setChecked(false);
			startDateEdit.setEnabled(false);
			startTimeEdit.setEnabled(false);
			endDateEdit.setEnabled(false);
			endTimeEdit.setEnabled(false);
			// Today runs from 00:00:00 to the current minute: at 14:32:10 the end becomes
			// 14:32:59, so the current minute is included.
			startDate = new Date();
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setSeconds(0);
			endDate = new Date();
			endDate.setSeconds(59);

			startDateEdit.setText(dateFormat.format(startDate));
			startTimeEdit.setText(timeFormat.format(startDate));
			endDateEdit.setText(dateFormat.format(endDate));
			endTimeEdit.setText(timeFormat.format(endDate));

			startCalendar.setTime(startDate);
			endCalendar.setTime(endDate);
		} else if (v == yesterdayRadio) {
			todayRadio.setChecked(false);
			yesterdayRadio.setChecked(true);
			customRadio.setChecked(false);
			startDateEdit.setEnabled(false);
			startTimeEdit.setEnabled(false);
			endDateEdit.setEnabled(false);
			endTimeEdit.setEnabled(false);
			// Both ends are built on today first, then moved back a day through Calendar, which
			// handles month and year changes, e.g. the first of a month gives the last day of the
			// previous month.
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
			startDate = startCalendar.getTime();
			endDate = endCalendar.getTime();
			
			startDateEdit.setText(dateFormat.format(startDate));
			startTimeEdit.setText(timeFormat.format(startDate));
			endDateEdit.setText(dateFormat.format(endDate));
			endTimeEdit.setText(timeFormat.format(endDate));
		} else if (v == customRadio) {
			// The custom choice only enables the fields; the dates, calendars and text stay as the
			// last preset left them until edited.
			todayRadio.setChecked(false);
			yesterdayRadio.setChecked(false);
			customRadio.setChecked(true);
			startDateEdit.setEnabled(true);
			startTimeEdit.setEnabled(true);
			endDateEdit.setEnabled(true);
			endTimeEdit.setEnabled(true);
		}
	}
}

/*
 * Keeps the reminder times as a list of HH:mm strings, shows one row per entry, and hands the
 * joined list back to the caller on save. Edits come in through the small listener classes, which
 * call editTime, setTime and removeTime with a row index. Every change rebuilds all rows through
 * showTimes. An index is valid only until the next rebuild, because rows are numbered by their
 * place in times.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.thebest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the reminder times of the REMIND command for CommandNew. The "clock" extra and the
 * returned "data" are the same format: HH:mm times joined with "," (e.g. "08:00,12:30").
 */
public class Remind extends Activity implements View.OnClickListener {
	/**
	 * The one copy of the entries; the rows on screen are always rebuilt from it.
	 */
	private List<String> times = new ArrayList<String>();
	private LinearLayout timesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind);
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.button_save).setOnClickListener(this);
		findViewById(R.id.button_add).setOnClickListener(new RemindTimeClickListener(this, -1));
		timesLayout = (LinearLayout) findViewById(R.id.layout_times);

		// The saved value may be missing when CommandNew has not loaded it yet.
		String clock = getIntent().getStringExtra("clock");
		if (clock != null) {
			// Blank parts are dropped, so "08:00,,12:30 " gives two entries.
			for (String time : clock.split(",")) {
				if (time.trim().length() > 0) {
					times.add(time.trim());
				}
			}
		}
		showTimes();
	}

	private void showTimes() {
		// All rows are removed and inflated again so that each row's listeners carry its current
		// index after an add or a remove.
		timesLayout.removeAllViews();
		for (int i = 0; i < times.size(); i++) {
			View row = LayoutInflater.from(this).inflate(R.layout.remind_item, timesLayout, false);
			TextView timeText = (TextView) row.findViewById(R.id.textView_time);
			timeText.setText(times.get(i));
			timeText.setOnClickListener(new RemindTimeClickListener(this, i));
			row.findViewById(R.id.button_remove).setOnClickListener(new RemindRemoveClickListener(this, i));
			timesLayout.addView(row);
		}
	}

	/**
	 * Opens a time picker for entry index; -1 adds a new entry.
	 */
	final void editTime(int index) {
		int hour = 0;
		int minute = 0;
		if (index >= 0) {
			// For an entry without ":" or with non-numbers, parsing stops at the first failure and
			// the picker opens with whatever was read, 0 otherwise.
			String[] parts = times.get(index).split(":");
			try {
				hour = Integer.parseInt(parts[0]);
				minute = Integer.parseInt(parts[1]);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		new TimePickerDialog(this, new RemindTimeSetListener(this, index), hour, minute, true).show();
	}

	final void setTime(int index, int hour, int minute) {
		// Hours and minutes are padded to two digits, so 7 and 5 become "07:05".
		DecimalFormat format = new DecimalFormat("00");
		String time = format.format(hour) + ":" + format.format(minute);
		if (index < 0) {
			times.add(time);
		} else {
			times.set(index, time);
		}
		showTimes();
	}

	final void removeTime(int index) {
		times.remove(index);
		showTimes();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.button_save:
			// CommandNew reads "data" from the returned Intent, so it must not be null.
			Intent data = new Intent();
			// Entries keep their list order; they are not sorted by time.
			data.putExtra("data", TextUtils.join(",", times));
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}

/*
 * Builds one check box per entry of the alarm_types array and ticks each type whose number is
 * absent from the session's comma-separated filter list. Saving turns that back into a list of the
 * unticked numbers. The box array is the only state: onCreate sizes and fills it and submit reads
 * it, so submit needs onCreate to have run first.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 闹铃设置: one check box per alarm type (type = index + 1); the unchecked types are kept as the
 * session's FilterWarn, which the status poll sends.
 */
public class AlarmSet extends Activity {
	private CheckBox[] checkBoxes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmset);
		findViewById(R.id.button_back).setOnClickListener(new AlarmSetCloseListener(this));
		findViewById(R.id.button_save).setOnClickListener(new AlarmSetClickListener(this));

		List<String> filtered = Arrays.asList(UserSession.getInstance(this).getFilterWarn().split(","));
		String[] types = getResources().getStringArray(R.array.alarm_types);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_alarms);
		checkBoxes = new CheckBox[types.length];
		for (int i = 0; i < types.length; i++) {
			checkBoxes[i] = new CheckBox(this);
			checkBoxes[i].setText(types[i]);
			// Box i stands for type i + 1, so a filter of 2,5 leaves the second and fifth boxes
			// unticked.
			checkBoxes[i].setChecked(!filtered.contains(String.valueOf(i + 1)));
			layout.addView(checkBoxes[i]);
		}
	}

	/**
	 * Stores the unchecked type numbers comma-joined ("" when all are wanted) and closes.
	 */
	void submit() {
		List<String> filtered = new ArrayList<String>();
		for (int i = 0; i < checkBoxes.length; i++) {
			if (!checkBoxes[i].isChecked()) {
				// Numbers come out in ascending order; with boxes 1 and 3 unticked the stored
				// filter is 1,3.
				filtered.add(String.valueOf(i + 1));
			}
		}
		UserSession.getInstance(this).setFilterWarn(TextUtils.join(",", filtered));
		finish();
	}
}

/*
 * Click listener that opens Remind's time picker for the stored index. Remind builds one per row,
 * and one with -1 for the add button.
 */
package com.yw.thebest.activity;

import android.view.View;

/**
 * Opens the time picker for one reminder entry; index -1 adds a new one.
 */
class RemindTimeClickListener implements View.OnClickListener {

	final Remind remind;
	private final int index;

	RemindTimeClickListener(Remind remind, int index) {
		this.remind = remind;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		remind.editTime(index);
	}
}

/*
 * Click listener that tells the Remind screen to drop the entry at the index it was built with;
 * Remind then redraws every row.
 */
package com.yw.thebest.activity;

import android.view.View;

/**
 * Removes reminder entry index from the list.
 */
class RemindRemoveClickListener implements View.OnClickListener {

	final Remind remind;
	private final int index;

	RemindRemoveClickListener(Remind remind, int index) {
		this.remind = remind;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		remind.removeTime(index);
	}
}

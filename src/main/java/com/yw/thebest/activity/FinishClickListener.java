/*
 * View click handler that finishes the Setting activity and closes that screen.
 */
package com.yw.thebest.activity;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
	
	final Setting settings;

    FinishClickListener(Setting setting) {
        settings = setting;
    }

	@Override
	public void onClick(View v) {

		settings.finish();

	}

}

/*
 * List click handler that passes the tapped row's position to Setting.showSettingItem, so the row
 * index decides what is shown.
 */
package com.yw.thebest.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	
	final Setting settings;

    SettingItemClickListener(Setting setting) {
        settings = setting;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		settings.showSettingItem(position);

	}

}

/*
 * Dialog button handler that stores the spinner's selected position in Setting.selectedIndex and
 * sends it as the WKMD setting value.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.widget.Spinner;

class SpinnerSelectListener implements DialogInterface.OnClickListener {
	
	final Setting settings;

    SpinnerSelectListener(Setting setting, Spinner spinner) {
        settings = setting;
        this.spinner = spinner;
    }

	private final Spinner spinner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.selectedIndex = spinner.getSelectedItemPosition();
		// The index is sent as a decimal string, so position 2 becomes "2"; the last argument is
		// 1.
		Setting.sendSettingCommand(settings, "WKMD",
				String.valueOf(settings.selectedIndex),
				1);
	}

}

/*
 * Dialog button handler that sends the OFF setting command, with an empty value, through
 * Setting.sendSettingCommand, passing 10 as the last argument.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class OffCommandListener implements android.content.DialogInterface.OnClickListener {
	
	final Setting settings;

    OffCommandListener(Setting setting) {
        settings = setting;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Setting.sendSettingCommand(settings, "OFF", "", 10);

	}

}

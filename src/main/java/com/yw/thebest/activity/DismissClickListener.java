/*
 * Dialog button handler used by Setting that only dismisses the dialog, for any button pressed.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	
	final Setting settings;

    DismissClickListener(Setting setting) {
        settings = setting;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}

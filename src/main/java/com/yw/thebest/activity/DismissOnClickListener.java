/*
 * Dialog button handler used by Setting that only dismisses the dialog, whichever button fired.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DismissOnClickListener implements android.content.DialogInterface.OnClickListener {
	
	final Setting settings;

    DismissOnClickListener(Setting setting) {
        settings = setting;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

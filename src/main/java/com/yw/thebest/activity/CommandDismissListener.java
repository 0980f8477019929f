/*
 * Dialog button handler that only dismisses the dialog it is attached to, ignoring which button
 * was pressed.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class CommandDismissListener implements DialogInterface.OnClickListener {
	
	final CommandNew commandNew;

    CommandDismissListener(CommandNew commandNew) {
        this.commandNew = commandNew;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

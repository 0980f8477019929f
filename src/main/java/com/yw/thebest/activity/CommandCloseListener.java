/*
 * Dialog button handler that only dismisses its own dialog, whatever the button index, and changes
 * nothing else.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class CommandCloseListener implements DialogInterface.OnClickListener {
	
	final CommandNew commandNew;

    CommandCloseListener(CommandNew commandNew) {
        this.commandNew = commandNew;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

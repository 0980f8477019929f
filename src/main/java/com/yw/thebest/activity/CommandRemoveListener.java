/*
 * Dialog button handler that passes the form builder given at construction to
 * CommandNew.saveCommand, then dismisses the dialog, always in that order.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

import com.yw.thebest.util.FormViewBuilder;

class CommandRemoveListener implements DialogInterface.OnClickListener {
	
	final CommandNew commandNew;

    CommandRemoveListener(CommandNew commandNew ,FormViewBuilder builder) {
        this.commandNew = commandNew;

        this.viewBuilder = builder;
    }
    
    private final FormViewBuilder viewBuilder;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		commandNew.saveCommand(viewBuilder);
		dialog.dismiss();
	}

}

/*
 * Confirm-button handler that sends the command stored at a fixed list position through the item
 * listener's CommandNew, then closes the dialog.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class CommandConfirmListener implements DialogInterface.OnClickListener {
	
	final CommandItemClickListener itemListener;

    CommandConfirmListener(CommandItemClickListener itemListener,int position) {
        this.itemListener = itemListener;

        this.position = position;
    }
	
	private final int position;

	@Override
	public void onClick(
			android.content.DialogInterface dialog,
			int which) {
		// The position is fixed when the dialog is built, but the command list is read at click
		// time; the second argument is always empty.
		itemListener.commandNew.sendCommand(itemListener.commandNew.commands.get(position).getCommand(), "");
		dialog.dismiss();
	}

}

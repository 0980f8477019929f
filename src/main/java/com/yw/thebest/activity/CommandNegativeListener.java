/*
 * Negative-button handler for the type 1 confirmation dialog; it only dismisses the dialog and
 * sends nothing.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class CommandNegativeListener implements DialogInterface.OnClickListener {
	
	final CommandItemClickListener itemListener;

    CommandNegativeListener(CommandItemClickListener listener) {
        this.itemListener = listener;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

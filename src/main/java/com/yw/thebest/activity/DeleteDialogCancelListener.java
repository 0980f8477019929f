/*
 * Dismisses the message delete dialog when it is cancelled, for example with the Back key, without
 * sending any request.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
	
	final MessageLongClickListener owner;
	
	DeleteDialogCancelListener(MessageLongClickListener longClickListener){
		owner = longClickListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		dialog.dismiss();
		
	}

}

package com.yw.thebest.activity;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
	
	final MessageLongClickListener owner;
	
	DeleteDialogCancelListener(MessageLongClickListener activity){
		owner = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		// Cancelling the dialog only closes it; no delete request is sent.
		dialog.dismiss();
		
	}

}

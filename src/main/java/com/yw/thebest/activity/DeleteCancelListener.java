/*
 * Handles the cancel button of the message delete dialog by only dismissing it, so no delete
 * request is sent.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	
	final MessageLongClickListener owner;
	
	DeleteCancelListener(MessageLongClickListener longClickListener){
		owner = longClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
	}

}

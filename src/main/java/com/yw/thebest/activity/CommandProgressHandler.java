/*
 * Shows a spinner dialog on the Command activity each time a message arrives, telling the user
 * that a sent command is waiting for its response.
 */
package com.yw.thebest.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.yw.thebest.R;

class CommandProgressHandler extends Handler {
	
	final Command owner;
	
	CommandProgressHandler(Command activity){
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	    try{
	    	
	    	super.handleMessage(msg);
	    	
	    	// A new dialog is built for every message and stored in owner.progressDialog,
	    	// replacing the earlier reference.
	    	owner.progressDialog = new ProgressDialog(owner);
	    	owner.progressDialog.setMessage(owner.getResources().getString(R.string.commandsendwaitresponse));
	    	// Not cancelable, so Back does not close it; it stays until a call on the dialog
	    	// dismisses it.
	    	owner.progressDialog.setCancelable(false);
	    	owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	owner.progressDialog.show();
	    	
	    }catch(Exception ex){
			
			ex.printStackTrace();
			
		}
		
	};
	
}

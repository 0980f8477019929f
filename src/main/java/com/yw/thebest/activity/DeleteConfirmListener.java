/*
 * Handles the confirm button of the message delete dialog: it sends a ClearExceptionMessageByID
 * SOAP request for the message at the selected position, then closes the dialog.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	
	final MessageLongClickListener owner;
	
	DeleteConfirmListener(MessageLongClickListener longClickListener){
		owner = longClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		SoapRequest task = new SoapRequest(this.owner.owner, 2, true, "ClearExceptionMessageByID");
		
		HashMap<String, Object> properties = new HashMap<String, Object>();
		
		// Login type 0 identifies the caller by user id; any other login type sends the selected
		// device id instead.
		if(UserSession.getInstance(this.owner.owner).getLoginType() == 0){
		
			properties.put("ID", UserSession.getInstance(this.owner.owner).getUserId());
			
		}else{
		
			properties.put("ID", UserSession.getInstance(this.owner.owner).getSelectedDeviceId());
			
		}
		
		properties.put("TypeID", UserSession.getInstance(this.owner.owner).getLoginType());
		// selectedPosition is set by MessageLongClickListener just before this dialog is shown, so
		// it names the row that was long-pressed.
		properties.put("ExceptionID", this.owner.owner.messages.get(this.owner.owner.selectedPosition).id);
		
		// The DeviceMessage activity is registered as listener, so it is the one that receives the
		// request's result.
		task.addListener(this.owner.owner);
		
		task.execute(properties);
		
		dialog.dismiss();
		
	}
	
}

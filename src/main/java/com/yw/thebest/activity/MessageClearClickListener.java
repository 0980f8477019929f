/*
 * Reloads the DeviceMessage list from the first page: it clears the loaded messages, resets
 * pageIndex to 1 and calls loadMessages.
 */
package com.yw.thebest.activity;

import android.view.View;

class MessageClearClickListener implements View.OnClickListener {
	
	final DeviceMessage owner;
	
	MessageClearClickListener(DeviceMessage activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		this.owner.messages.clear();
		
		this.owner.pageIndex = 1;
		
		this.owner.loadMessages();
		
	}
	
}

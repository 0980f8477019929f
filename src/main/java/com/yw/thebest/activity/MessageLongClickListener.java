/*
 * On a long press of a message row, records the row's position on the DeviceMessage activity and
 * shows a delete dialog whose confirm and cancel buttons go to DeleteConfirmListener and
 * DeleteCancelListener.
 */
package com.yw.thebest.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.R;

class MessageLongClickListener implements
		AdapterView.OnItemLongClickListener {
	
	final DeviceMessage owner;
	
	MessageLongClickListener(DeviceMessage activity){
		owner = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Stored on the activity because DeleteConfirmListener reads selectedPosition later to
		// choose which message to delete.
		this.owner.selectedPosition = position;
		
		AlertDialog dialog = new AlertDialog.Builder(owner).setTitle(R.string.notice)
		.setMessage(R.string.sure_to_delete).setOnCancelListener(new DeleteDialogCancelListener(this)).create();
		
		dialog.setButton(owner.getResources().getString(R.string.confirm), new DeleteConfirmListener(this));
		dialog.setButton2(owner.getResources().getString(R.string.cancel), new DeleteCancelListener(this));
		dialog.show();
		
		// Returns false, so the long click is not reported as consumed.
		return false;
		
	}
	
}

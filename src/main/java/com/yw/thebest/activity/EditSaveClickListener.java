/*
 * Toggles the DeviceInfo screen between viewing and editing with a single button. The first click,
 * while owner.editing is false, hides the four read-only text views, shows the matching edit
 * fields, sets editing and switches the button to the save image. Each later click sends an
 * UpdateDevice SOAP request built from the trimmed field values for the session's selected device,
 * with the activity registered to receive the result.
 */
package com.yw.thebest.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

class EditSaveClickListener implements View.OnClickListener {
	
	final DeviceInfo owner;
	
	EditSaveClickListener(DeviceInfo activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		
		if(owner.editing == false){
		
			final TextView textView_devicename = (TextView) owner.findViewById(R.id.textView_devicename);
			final TextView textView_devicephone = (TextView) owner.findViewById(R.id.textView_devicephone);
			final TextView textView_devicecontact = (TextView) owner.findViewById(R.id.textView_devicecontact);
			final TextView textView_devicecontactphone = (TextView) owner.findViewById(R.id.textView_devicecontactphone);
			
			textView_devicename.setVisibility(View.GONE);
			textView_devicephone.setVisibility(View.GONE);
			textView_devicecontact.setVisibility(View.GONE);
			textView_devicecontactphone.setVisibility(View.GONE);
			
			final EditText editText_devicename = (EditText) owner.findViewById(R.id.editText_devicename);
			final EditText editText_devicephone = (EditText) owner.findViewById(R.id.editText_devicephone);
			final EditText editText_devicecontact = (EditText) owner.findViewById(R.id.editText_devicecontact);
			final EditText editText_devicecontactphone = (EditText) owner.findViewById(R.id.editText_devicecontactphone);
			
			editText_devicename.setVisibility(View.VISIBLE);
			editText_devicephone.setVisibility(View.VISIBLE);
			editText_devicecontact.setVisibility(View.VISIBLE);
			editText_devicecontactphone.setVisibility(View.VISIBLE);
			
			// Set here so the next click takes the save branch; nothing in this listener clears
			// it, so every further click sends another update.
			owner.editing = true;
			
			final ImageButton button = (ImageButton) owner.findViewById(R.id.button_save);
			
			button.setImageResource(R.drawable.save);
						
		}else{
			
			// The request gets the activity, the loading string resource read as a String and the
			// UpdateDevice method name.
			SoapRequest task = new SoapRequest(owner, 1,(String)owner.getResources().getText(R.string.loading), "UpdateDevice");
			
			HashMap<String, Object> properties = new HashMap<String, Object>();
			
			// DeviceID comes from the session, not from the edited fields, so editing cannot move
			// the update to another device.
			properties.put("DeviceID", UserSession.getInstance(owner).getSelectedDeviceId());
			// Each value is trimmed, so surrounding spaces are dropped and an empty field is sent
			// as an empty string.
			properties.put("DeviceName", ((EditText)owner.findViewById(R.id.editText_devicename)).getText().toString().trim());
			properties.put("PhoneNumbe", ((EditText)owner.findViewById(R.id.editText_devicephone)).getText().toString().trim());
			properties.put("CarUserName", ((EditText)owner.findViewById(R.id.editText_devicecontact)).getText().toString().trim());
			properties.put("CellPhone", ((EditText)owner.findViewById(R.id.editText_devicecontactphone)).getText().toString().trim());
			
			task.addListener(owner);
			
			task.execute(properties);
			
			
		}
		
	}
	
}

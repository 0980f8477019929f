/*
 * Shows a device's details and lets some of them be edited and saved. onCreate hides the edit
 * fields and requests GetDeviceDetail with request code 0. onResult fills both the read-only
 * labels and the edit fields from that reply. For a save reply, it copies the edited text back
 * into the labels and returns to read mode. The back and save handlers each receive this activity.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.SoapRequest.ResultListener;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo extends Activity implements ResultListener{
	/**
	 * Cleared in onResult after a successful save, when the labels are shown again and the button
	 * shows the edit icon.
	 */
	boolean editing; //是否处于编辑状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deviceinfo);
		findViewById(R.id.button_back).setOnClickListener(new DeviceInfoCloseListener(this));
		// The save button handler gets this activity; the lines below hide the edit fields so the
		// screen opens showing only the labels.
		findViewById(R.id.button_save).setOnClickListener(new EditSaveClickListener(this));
		((EditText)findViewById(R.id.editText_devicename)).setVisibility(View.GONE);
		((EditText)findViewById(R.id.editText_devicephone)).setVisibility(View.GONE);
		((EditText)findViewById(R.id.editText_devicecontact)).setVisibility(View.GONE);
		((EditText)findViewById(R.id.editText_devicecontactphone)).setVisibility(View.GONE);
		// Request code 0 marks this as the detail load, which onResult checks.
		SoapRequest req=new SoapRequest(this, 0, (String)this.getResources().getText(R.string.loading), "GetDeviceDetail");
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("DeviceID", UserSession.getInstance(this).getSelectedDeviceId());
		params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		req.addListener(this);
		req.execute(params);
	}
	/**
	 * Handles both the detail load and save replies, telling them apart by requestCode.
	 */
	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			JSONObject obj=new JSONObject(result);
			// state is read before requestCode is checked, so a reply without it throws
			// JSONException and is only logged.
			int state=obj.getInt("state");
			// A requestCode of 0 is read as the detail load. Any other code is treated as a save
			// reply, where state 2005 means the edit was accepted and the TextViews are refreshed
			// from the trimmed EditText values.
			if (requestCode==0){
				// On success the edit fields get the same values as the labels, so editing starts
				// from what is shown. A missing key throws JSONException and stops filling at that
				// field.
				if (state==0){
					((TextView)findViewById(R.id.textView_devicename)).setText(obj.getString("name"));
					((TextView)findViewById(R.id.textView_devicesn)).setText(obj.getString("sn"));
					((TextView)findViewById(R.id.textView_deviceexpreid)).setText(obj.getString("hireExpireTime"));
					((TextView)findViewById(R.id.textView_devicemodel)).setText(obj.getString("type"));
					((TextView)findViewById(R.id.textView_devicephone)).setText(obj.getString("phone"));
					((TextView)findViewById(R.id.textView_devicecontact)).setText(obj.getString("userName"));
					((TextView)findViewById(R.id.textView_devicecontactphone)).setText(obj.getString("cellPhone"));
					
					((EditText)findViewById(R.id.editText_devicename)).setText(obj.getString("name"));
					((EditText)findViewById(R.id.editText_devicephone)).setText(obj.getString("phone"));
					((EditText)findViewById(R.id.editText_devicecontact)).setText(obj.getString("userName"));
					((EditText)findViewById(R.id.editText_devicecontactphone)).setText(obj.getString("cellPhone"));
				} else {
					// requestCode was 0 but state was not, so no fields are filled.
					Toast.makeText(this, R.string.getdataerror, 3000).show();
				}
			} else if (state==2005){
				//更新显示
				((TextView)findViewById(R.id.textView_devicename)).setText(((EditText)findViewById(R.id.editText_devicename)).getText().toString().trim());
				((TextView)findViewById(R.id.textView_devicephone)).setText(((EditText)findViewById(R.id.editText_devicephone)).getText().toString().trim());
				((TextView)findViewById(R.id.textView_devicecontact)).setText(((EditText)findViewById(R.id.editText_devicecontact)).getText().toString().trim());
				((TextView)findViewById(R.id.textView_devicecontactphone)).setText(((EditText)findViewById(R.id.editText_devicecontactphone)).getText().toString().trim());
				((TextView)findViewById(R.id.textView_devicename)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.textView_devicephone)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.textView_devicecontact)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.textView_devicecontactphone)).setVisibility(View.VISIBLE);
				((EditText)findViewById(R.id.editText_devicename)).setVisibility(View.GONE);
				((EditText)findViewById(R.id.editText_devicephone)).setVisibility(View.GONE);
				((EditText)findViewById(R.id.editText_devicecontact)).setVisibility(View.GONE);
				((EditText)findViewById(R.id.editText_devicecontactphone)).setVisibility(View.GONE);
				// The labels now hold the trimmed edit text, the edit fields are hidden and the
				// button icon switches back to edit.
				Toast.makeText(this, R.string.saveSucess, 3000).show();
				((ImageButton)findViewById(R.id.button_save)).setImageResource(R.drawable.edit);
				// editing is cleared only by a save reply with state 2005.
				this.editing=false;
			} else {
				// Any other state on a save reply leaves the edit fields shown and editing
				// unchanged.
				Toast.makeText(this, R.string.savefailed, 3000).show();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, with no message to the user.
			e.printStackTrace();
		}
	}
}

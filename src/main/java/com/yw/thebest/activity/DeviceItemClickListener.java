package com.yw.thebest.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	
	final DeviceList owner;
	
	DeviceItemClickListener(DeviceList activity){
		owner = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		try {
			
			// arg2 indexes owner.deviceItems directly, so that list must match the adapter's
			// order. A missing key throws JSONException, leaves the fields already set and skips
			// finish.
			UserSession.getInstance(owner).setSelectedDeviceId(((JSONObject) owner.deviceItems.get(arg2)).getInt("id"));
			UserSession.getInstance(owner).setSelectedDeviceName(((JSONObject) owner.deviceItems.get(arg2)).getString("name"));
			UserSession.getInstance(owner).setSelectedDeviceModel(((JSONObject) owner.deviceItems.get(arg2)).getInt("model"));
			UserSession.getInstance(owner).setSelectedDeviceModelName(((JSONObject) owner.deviceItems.get(arg2)).getString("modelName"));
			UserSession.getInstance(owner).setSendCommand(((JSONObject) owner.deviceItems.get(arg2)).getString("sendCommand"));
			
			owner.deviceAdapter.notifyDataSetChanged();
			
			owner.finish();
			
		} catch (JSONException e) {

			e.printStackTrace();
			
		}
		
	}
	
}

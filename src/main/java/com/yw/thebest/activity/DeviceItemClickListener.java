package com.yw.thebest.activity;

import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.util.UserSession;

import org.json.JSONException;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	
	final DeviceList owner;
	
	DeviceItemClickListener(DeviceList activity){
		owner = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		try {
			
			// position indexes owner.deviceItems directly, so that list must match the adapter's
			// order. A missing key throws JSONException, leaves the fields already set and skips
			// finish.
			UserSession.getInstance(owner).setSelectedDeviceId(owner.deviceItems.get(position).getInt("id"));
			UserSession.getInstance(owner).setSelectedDeviceName(owner.deviceItems.get(position).getString("name"));
			UserSession.getInstance(owner).setSelectedDeviceModel(owner.deviceItems.get(position).getInt("model"));
			UserSession.getInstance(owner).setSelectedDeviceModelName(owner.deviceItems.get(position).getString("modelName"));
			UserSession.getInstance(owner).setSendCommand(owner.deviceItems.get(position).getString("sendCommand"));
			
			owner.deviceAdapter.notifyDataSetChanged();
			
			owner.finish();
			
		} catch (JSONException e) {

			e.printStackTrace();
			
		}
		
	}
	
}

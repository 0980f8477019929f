/*
 * Switches the DeviceHistoryViewG Google map between the satellite and normal map types when the
 * map-type checkbox changes.
 */
package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.maps.GoogleMap;
import com.yw.thebest.R;

class MapTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final DeviceHistoryViewG owner;
	
	MapTypeCheckListener(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Reads the checked state of the view with id checkBox_maptype rather than the isChecked
		// argument.
		if(((CheckBox)owner.findViewById(R.id.checkBox_maptype)).isChecked()){
    		
    		this.owner.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    		
    	}else{
    		
    		this.owner.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    		
    	}
		
	}
	
}

/*
 * When the marker icon is clicked, sets popupShown, asks the map handler to redraw so the popup is
 * attached again, and centers the Baidu map on lastLatLng.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

class OverlayClickListener implements View.OnClickListener {
	
	final MapOverlayHandler owner;
	
	OverlayClickListener(MapOverlayHandler mapOverlayHandler){
		owner = mapOverlayHandler;
	}
	
	@Override
	public void onClick(View v) {
		
		owner.owner.popupShown = true;
		
		// The redraw happens only when the handler processes this message, while the recentering
		// below takes effect right away using the current lastLatLng.
		owner.owner.mapHandler.sendEmptyMessage(0);
					
    	MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(owner.owner.lastLatLng);
        owner.owner.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        
	}
	
}

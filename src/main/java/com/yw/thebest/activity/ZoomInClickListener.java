/*
 * Zooms the Baidu map in by one level, disables the zoom-in button once the maximum zoom level is
 * reached, and re-enables zoom-out.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

class ZoomInClickListener implements View.OnClickListener {
	
	final DeviceTracking owner;
	
	ZoomInClickListener(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		owner.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(owner.baiduMap.getMapStatus().zoom + 1));
    	
    	if(owner.baiduMap.getMapStatus().zoom >= owner.baiduMap.getMaxZoomLevel()) owner.findViewById(R.id.button_zoomin).setEnabled(false);
    	
    	// Enabled without a check because zooming in always leaves room to zoom back out.
    	owner.findViewById(R.id.button_zoomout).setEnabled(true);
	
	}
	
}

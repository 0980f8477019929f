/*
 * Moves the history playback seek bar to the point that a clicked marker stands for; the marker's
 * snippet must hold that point's index as an integer string.
 */
package com.yw.thebest.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	
	final DeviceHistoryViewG owner;
	
	MarkerClickListener(DeviceHistoryViewG activity){
		owner = activity;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		this.owner.progressSeekBar.setProgress(Integer.parseInt(marker.getSnippet()));
		
		// Returning false lets the map also run its default marker click behavior.
		return false;
		
	}
	
}

/*
 * Hides the map popup when it is clicked: it detaches the popup view if it is shown and clears
 * popupShown, so later redraws keep it detached.
 */
package com.yw.thebest.activity;

import android.view.View;

class OverlayHideClickListener implements View.OnClickListener {
	
	final MapOverlayHandler owner;
	
	OverlayHideClickListener(MapOverlayHandler handler){
		owner = handler;
	}
	
	@Override
	public void onClick(View v) {

		if(owner.owner.popupShown){
			owner.owner.mapView.removeView(owner.owner.overlayView);
		}
		
    	owner.owner.popupShown = false;
    	
	}
	
}

/*
 * Redraws the DeviceTracking map overlay from the owner's trackingData each time a message
 * arrives. It decides whether the marker goes to the new fix or stays at the current position,
 * then places or moves a status icon there. It builds popup text from the status, speed, course,
 * location type, stop time and position time, and attaches the popup when it should show. Finally
 * it fits the map to the route on the first run or when following, and draws the route. The popup
 * view, popupShown flag and lastLatLng are shared with OverlayClickListener and
 * OverlayHideClickListener, which flip the flag and post to mapHandler.
 */
package com.yw.thebest.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.yw.thebest.R;
import com.yw.thebest.util.CourseUtil;

class MapOverlayHandler extends Handler {
	
	final DeviceTracking owner;
	
	MapOverlayHandler(DeviceTracking activity){
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	    try{
	    	
	    	super.handleMessage(msg);
	    	
	    	// While popupShown is set the popup is attached, so it is removed here because
	    	// the code below adds it again while popupShown is set.
	    	if(owner.popupShown){
	    		owner.mapView.removeView(owner.overlayView);
	    	}
	    	
	    	// Built from the latest trackingData; the marker moves to this point only when the
	    	// test below passes.
	    	owner.targetLatLng = new LatLng(owner.trackingData.lat, owner.trackingData.lng);
	    	
	    	owner.updateDistanceLabel();
						
			// The marker uses the new fix when gpsState is 1, when gpsState is 0 and distance is
			// over 500, or when gpsState is 2 and distance is over 200. For example, gpsState 2
			// with distance 150 keeps currentLatLng, while 250 uses the fix. Any other gpsState
			// always keeps currentLatLng.
			if((owner.gpsState == 0 && owner.distance > 500)||
					owner.gpsState == 1||
					(owner.gpsState == 2 && owner.distance > 200)){
				
				owner.lastLatLng = owner.targetLatLng;
				
			}else{
				
				owner.lastLatLng = owner.currentLatLng;
				
			}
			
			// Integer.parseInt throws on a non-numeric course; the catch at the end swallows it
			// and the rest of this update is skipped.
			Drawable image = owner.getResources().getDrawable(CourseUtil.getMarkerIcon(Integer.parseInt(owner.trackingData.course), owner.trackingData.status));
			
			MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
			builder.position(owner.lastLatLng);
			builder.align(4, 32);
			builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
			
			// The status icon is created, added and given its click listener once; later messages
			// only change its image and move it.
			if(owner.statusImage == null){
		
				owner.statusImage = new ImageView(owner);
				owner.statusImage.setImageDrawable(image);
				owner.mapView.addView(owner.statusImage, builder.build());
				owner.statusImage.setOnClickListener(new OverlayClickListener(this));
			
			}else{
				
				owner.statusImage.setImageDrawable(image);
				owner.mapView.updateViewLayout(owner.statusImage, builder.build());
				
			}
			
			// A status outside 0 to 4 leaves this empty, so the state line shows its label with
			// nothing after it.
			String state = "";
			
			switch(owner.trackingData.status){
			
			case 0:
				
				state = new StringBuilder().append(owner.getResources().getString(R.string.notenabled)).append(" ").append(owner.trackingData.statusDetail).toString();
				
				break;
				
			case 1:
				
				state = new StringBuilder().append(owner.getResources().getString(R.string.movement)).append(" ").append(owner.trackingData.statusDetail).toString();
				
				break;
				
			case 2:
				
				state = new StringBuilder().append(owner.getResources().getString(R.string.stationary)).append(" ").append(owner.trackingData.statusDetail).toString();
				
				break;
				
			case 3:
				
				state = new StringBuilder().append(owner.getResources().getString(R.string.offline)).append(" ").append(owner.trackingData.statusDetail).toString();
				
				break;
				
			case 4:
				
				state = new StringBuilder().append(owner.getResources().getString(R.string.arrears)).append(" ").append(owner.trackingData.statusDetail).toString();
				
				break;
				
			}
			
			// Starts as GPS, so any locationType other than 0, 1 or 2 is shown as GPS.
			String locationTypeText = "GPS";
			
			switch(owner.trackingData.locationType){
			
			case 0:
				
				locationTypeText = "LBS";
				
				break;
				
			case 1:
				
				locationTypeText = "GPS";
				
				break;
				
			case 2:
				
				locationTypeText = "WIFI";
				
				break;
				
			}
			
			String addInfo =  new StringBuilder()
			.append(owner.getString(R.string.state)).append(state).append("\n")
			.append(owner.getString(R.string.speed)).append(":").append(owner.trackingData.speed).append("Km/h").append("\t\t\t")
			.append(owner.getString(R.string.course)).append(":").append(owner.getString(CourseUtil.getCourseResId(Integer.parseInt(owner.trackingData.course)))).append("\n")
			.append(owner.getString(R.string.location_type)).append(locationTypeText).toString();
			
			if(owner.trackingData.isStop){
				
				// split the stop duration (in minutes) into days, hours and minutes
				int stopDays = Integer.parseInt(owner.trackingData.stopMinutes) / (24 * 60);
				// For example, stopMinutes 1565 gives 1 day, then (1565 - 1440) / 60 = 2 hours and
				// 1565 - 1440 - 120 = 5 minutes.
				int stopHours = (Integer.parseInt(owner.trackingData.stopMinutes) - stopDays * 24 * 60) / 60;
				int stopMinutes = Integer.parseInt(owner.trackingData.stopMinutes) - stopDays * 24 * 60 - stopHours * 60;
				
				// Hours are shown whenever days are, even at zero, and minutes are always shown,
				// so 1440 reads as 1 day, 0 hour and 0 minute units.
				addInfo += new StringBuilder()
				.append("\n")
				.append(owner.getString(R.string.stopTime))
				.append(stopDays > 0 ? new StringBuilder().append(stopDays).append(owner.getString(R.string.day)).toString() : "")
				.append(stopHours > 0 || stopDays > 0 ? new StringBuilder().append(stopHours).append(owner.getString(R.string.hour)).toString() : "")
				.append(stopMinutes).append(owner.getString(R.string.minute)).toString();
				
			}
			
			String popupTitle = owner.trackingData.name;
			String popupText = addInfo + "\n" + owner.getString(R.string.locationTime) + owner.trackingData.positionTime;
			
			MapViewLayoutParams.Builder popupParamsBuilder = new MapViewLayoutParams.Builder();
			popupParamsBuilder.position(owner.lastLatLng);
			// The -10 dp offset is converted to pixels for the current screen density before it is
			// applied.
			popupParamsBuilder.yOffset(-owner.dpToPx(10.0F));
			popupParamsBuilder.align(4, 16);
			popupParamsBuilder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
  
			// The popup is inflated once; later messages only refresh its text and attach it
			// again unless the user hid it.
			if(owner.overlayView == null){
			
				owner.overlayView = owner.getLayoutInflater().inflate(R.layout.pop_view, null);
				owner.popupTitleText = (TextView) owner.overlayView.findViewById(R.id.tv_title);
				owner.messageText = (TextView) owner.overlayView.findViewById(R.id.textcache);
				
				owner.popupTitleText.setText(popupTitle);
				owner.messageText.setText(popupText);
				
				owner.overlayView.setOnClickListener(new OverlayHideClickListener(this));
				
				// The first message attaches the popup regardless of popupShown.
				owner.mapView.addView(owner.overlayView, popupParamsBuilder.build());
				
			}else{
				
				owner.popupTitleText.setText(popupTitle);
				owner.messageText.setText(popupText);
				
				// Re-added only while popupShown is set, which pairs with the removal at the top
				// of this method.
				if(owner.popupShown) owner.mapView.addView(owner.overlayView, popupParamsBuilder.build());
				
			}
			
			// created and followDevice each cause one fitMapToRoute call and both are cleared
			// afterwards, so later messages skip the fit until one of them is set again.
			if(owner.followDevice || owner.created){
				
				owner.followDevice = false;
			
				owner.fitMapToRoute();
			
			}
			
			owner.created = false;
			
			// drawRoute runs on every successful message, after the icon and popup are in place.
			owner.drawRoute();
	    	
	    }catch(Exception ex){
			
			// Any failure, such as a bad number in trackingData, ends the update early and leaves
			// whatever had already been drawn.
			ex.printStackTrace();
			
		}
    	
	};
	
}

/*
 * Lets the user set or edit a circular zone on a Google map, with a centered ring overlay whose
 * pixel size follows the seek bar radius and the camera zoom. onCreate reads the saved point, name
 * and radius from the Intent, wires the buttons and the seek bar, and requests the device's
 * tracking data. The map itself is fetched lazily in onResume; once it exists, this activity
 * receives its camera and my-location callbacks. In those callbacks, mapMode decides whether the
 * camera stays pinned to the phone position or to the target point. onResult handles both the save
 * reply and the tracking reply.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.model.RingView;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceZonePointG extends Activity implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, SoapRequest.ResultListener {
	
	private ImageButton backButton;
	private Button saveButton;
	private RingView ringView;
	private TextView radiusText;
	private double latitude, longitude;
	private RelativeLayout mapLayout;
	
	/**
	 * Null until initMap obtains it from the map fragment; every map use either checks for null or
	 * runs after onResume has confirmed the map.
	 */
	GoogleMap googleMap;
	Marker marker;
	
	/**
	 * Stays true until onResume has centered the camera on saved coordinates, so the centering
	 * happens once.
	 */
	boolean initialLoad=true;
	
	LatLng currentLocation, targetLocation;
	EditText nameEdit;
	SeekBar radiusSeekBar;
	private float zoomLevel;
	/**
	 * 0 leaves the camera free, 1 pins it to the phone position and 2 pins it to targetLocation.
	 */
	private int mapMode=0;
	int zoneId;
	Device position;
	
	private Handler handler = new ZoneMarkerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicezonepointg);
		TextView titleText = (TextView)this.findViewById(R.id.textView_Title);
		nameEdit=(EditText)this.findViewById(R.id.editText_name);
		Intent intent=getIntent();
		zoneId=0;
		// The "New" extra defaults to true, so only an explicit false loads the saved point, the
		// zone id and the name.
		if(!intent.getBooleanExtra("New",true)){
			if(intent.getStringExtra("lat")!=null&&intent.getStringExtra("lat").length()>0){
				latitude=Double.parseDouble(intent.getStringExtra("lat"));
			}
			
			if(intent.getStringExtra("lng")!=null&&intent.getStringExtra("lng").length()>0){
				longitude=Double.parseDouble(intent.getStringExtra("lng"));
			}
			zoneId=intent.getIntExtra("id", 0);
			nameEdit.setText(intent.getStringExtra("name"));
			titleText.setText(getResources().getString(R.string.editelEctronic));
		}else{
			titleText.setText(getResources().getString(R.string.addElectronic));
		}

		radiusText=(TextView)findViewById(R.id.textView_radius);
		radiusSeekBar=(SeekBar)findViewById(R.id.seekBar_Radius);
		if(intent.getStringExtra("radius")!=null&&intent.getStringExtra("radius").length()>0){
			double progress=Double.parseDouble(intent.getStringExtra("radius"));
			// Inverts radius = (progress + 1) * 100; for example, "300" sets progress 2.
			progress=progress/100-1;
			radiusSeekBar.setProgress((int) progress);
		}

		backButton=(ImageButton)findViewById(R.id.button_back);
		backButton.setOnClickListener(new ZoneGCancelClick(this));
		saveButton=(Button)findViewById(R.id.button_save);
		saveButton.setOnClickListener(new ZoneSaveGoogleClick(this));
		
		ringView=new RingView(this);
		
		findViewById(R.id.button_increase).setOnClickListener(new ZoneGRadiusUpClick(this));
		findViewById(R.id.button_reduce).setOnClickListener(new ZoneGRadiusDownClick(this));
		
		mapLayout=(RelativeLayout)findViewById(R.id.relativeLayout_map);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mapLayout.addView(ringView, layoutParams);
		
		findViewById(R.id.btn_watchlocat).setOnClickListener(new ZoneGCameraToTargetClick(this));
		findViewById(R.id.btn_mlocat).setOnClickListener(new ZoneGCameraToDeviceClick(this));
		
		radiusSeekBar.setOnSeekBarChangeListener(new ZoneGRadiusSeekListener(this));
		// The tracking request goes out before the map exists; only the handler reacts to its
		// reply.
		loadTracking();
		
	}
	
	/**
	 * Gets the map at most once; if the fragment returns null, the next onResume tries again.
	 */
	private void initMap() {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
			if (googleMap != null) {
				setupMapListeners();
			}
		}
	}
	
	/**
	 * Registers this activity for camera and location callbacks and hides the built-in my-location
	 * button, which leaves centering to this screen's own buttons.
	 */
	private void setupMapListeners() {
		googleMap.setOnMyLocationChangeListener(this);
		googleMap.setOnCameraChangeListener(this);

		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
	}

	/**
	 * Frames the phone fix and the target point, whichever are set, with 50 px of padding.
	 */
	final void fitBounds(){
		LatLngBounds.Builder builder=new LatLngBounds.Builder();
		if(currentLocation!=null){
			builder.include(currentLocation);
		}
		if(targetLocation!=null){
			builder.include(targetLocation);
		}
		googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	/**
	 * Skips all work without a map. Otherwise it converts the radius into pixels using the ground
	 * distance that the layout width covers; for example, 1000 m across 1080 px with a 200 m
	 * radius gives a 216 px ring radius.
	 */
	final void updateRadiusCircle(){
		if(googleMap==null)
			return;
		zoomLevel=googleMap.getCameraPosition().zoom;
		int radius=(radiusSeekBar.getProgress()+1)*100;
		radiusText.setText(getResources().getString(R.string.radius)+' '+radius+" m");
		LatLng edgeStart=googleMap.getProjection().fromScreenLocation(new Point(0,0));
		// Measures from the top-left screen point straight down the left edge by as many pixels as
		// the layout is wide, and takes that ground length as the width in meters.
		LatLng edgeEnd=googleMap.getProjection().fromScreenLocation(new Point(0,mapLayout.getWidth()));
		double distance=distance(edgeStart.latitude,edgeStart.longitude,edgeEnd.latitude,edgeEnd.longitude);
		double widthFraction=radius/distance;
		double radiusPixels=mapLayout.getWidth() * widthFraction;
		ringView.radius=radiusPixels;
		RelativeLayout.LayoutParams layoutParams=(android.widget.RelativeLayout.LayoutParams) ringView.getLayoutParams();
		layoutParams.width=(int)radiusPixels*2;
		layoutParams.height=(int)radiusPixels*2;
		layoutParams.setMargins((mapLayout.getWidth() - layoutParams.width) / 2, (mapLayout.getHeight() - layoutParams.height) / 2, (mapLayout.getWidth() - layoutParams.width) / 2, (mapLayout.getHeight() - layoutParams.height) / 2);
		ringView.setLayoutParams(layoutParams);
	}

	/**
	 * Haversine distance in meters on a sphere of radius 6378137 m; for example, 0.01° of latitude
	 * gives about 1113 m.
	 */
	public static double distance(double latitude1, double longitude1, double latitude2, double longitude2){
	    latitude1=latitude1 * Math.PI / 180;
	    latitude2=latitude2* Math.PI / 180;
	    double latdiff=latitude1 - latitude2;
	    double longdiff=(longitude1 - longitude2) * Math.PI / 180;
	    return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latdiff/2),2)
	            + Math.cos(latitude1)*Math.cos(latitude2)
	            * Math.pow(Math.sin(longdiff/2), 2))) * 6378137;
	}
	
	/**
	 * Sends the Google map type so the returned coordinates suit this map, and onResult reads the
	 * reply.
	 */
	void loadTracking(){
		// onResult treats requestCode 1 as the tracking reply.
		SoapRequest r=new SoapRequest(this, 1, false, "GetTracking");
		HashMap<String, Object> parms=new HashMap<>();
		parms.put("DeviceID", UserSession.getInstance(this).getDeviceId());
		parms.put("Model", 0);
		parms.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		parms.put("MapType", "Google");
		parms.put("Language", getResources().getConfiguration().locale.getLanguage());
		r.addListener(this);
		r.executeWithCallback(parms);
	}

	
	
	@Override
	protected void onPause() {
		// Turns the my-location layer off while the screen is paused; onResume turns it back on.
		if (googleMap != null)
			googleMap.setMyLocationEnabled(false);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Resolves the map first; every step after it needs a non-null map.
		super.onResume();
		initMap();
		if (googleMap == null)
			return;
		// The layer waits for a location permission.
		if (DeviceTrackingG.hasLocationPermission(this))
			googleMap.setMyLocationEnabled(true);
		updateRadiusCircle();
		// Centers on the saved point at zoom 13 only once; without saved coordinates the flag
		// stays set, and onMyLocationChange frames the first fix instead.
		if (initialLoad) {//设定中心
			if (latitude != 0 && longitude != 0) {
				initialLoad=false;
				LatLng center = new LatLng(latitude, longitude);
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center,13));
			}
		}
	}

	/**
	 * Request code 0 closes the screen with result 1 when the reply is positive. Request code 1
	 * builds a Device from a state-0 reply and always messages the handler afterwards.
	 */
	@Override
	public void onResult(String methodName, int requestCode, final String result) {

		try {
			// requestCode 0: save result, requestCode 1: tracking data
			if (requestCode == 0) {
				if (Integer.parseInt(result) > 0) {
					Toast.makeText(DeviceZonePointG.this, R.string.saveSucess, 3000)
					.show();
					setResult(1);
					finish();
				} else {
					Toast.makeText(DeviceZonePointG.this, R.string.savefailed, 3000)
					.show();
				}
			} else if (requestCode == 1) {
				JSONObject tracking;

				tracking = new JSONObject(result);
				if(tracking.getInt("state")==0){
					position=new Device();
					position.id=UserSession.getInstance(this).getDeviceId();
					position.name=UserSession.getInstance(this).getSelectedDeviceName();
					position.positionTime=tracking.getString("positionTime");
					position.lng=Double.parseDouble(tracking.getString("lng"));
					position.lat=Double.parseDouble(tracking.getString("lat"));
					position.course=tracking.getString("course");
					position.speed=Double.parseDouble(tracking.getString("speed"));
					if(tracking.getInt("isStop")==1){
						position.isStop=true;
					}else{
						position.isStop=false;
					}
					position.statusDetail="";
					// "2-5" yields status 2 and detail "5". A plain number is read directly as an
					// int.
					if(tracking.getString("status").indexOf("-")>=0){
						String[] statusParts=tracking.getString("status").split("-");
						position.status=Integer.parseInt(statusParts[0]);
						if(statusParts.length>1){
							position.statusDetail=statusParts[1];
						}
					}else{
						position.status=tracking.getInt("status");
					}
				}
				
				// Sent whether or not the state was 0, so the handler may see a null or an earlier
				// position.
				handler.sendEmptyMessage(0);
			}                                                         
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Measures the view with no size limits, lays it out at that measured size and returns its
	 * drawing cache; the returned bitmap belongs to the view's cache.
	 */
	public static Bitmap captureView(View view) {
	    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
	        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    view.layout(0, 0,
	        view.getMeasuredWidth(),
	        view.getMeasuredHeight());
	    view.buildDrawingCache();
	    return view.getDrawingCache();
	}

	/**
	 * Resizes the ring only when the zoom has actually changed. In modes 1 and 2 it then snaps the
	 * camera back when the user drags it away.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		if(position.zoom!=zoomLevel){
			zoomLevel=position.zoom;
			updateRadiusCircle();
		}
		if(mapMode==1&&currentLocation!=null){
			// A drift of more than 0.005° in latitude or longitude recenters the camera at the
			// current zoom; for example, a move of 0.006° snaps back, and a move of 0.004° stays.
			if(Math.abs(position.target.latitude-currentLocation.latitude)>0.005||Math.abs(position.target.longitude-currentLocation.longitude)>0.005){
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, position.zoom));
			}
		}else if(mapMode==2&&targetLocation!=null){
			if(Math.abs(position.target.latitude-targetLocation.latitude)>0.005||Math.abs(position.target.longitude-targetLocation.longitude)>0.005){
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLocation, position.zoom));
			}
		}
	}


	@Override
	public void onMyLocationChange(Location loc) {
		// The first fix frames the map only when no saved point exists; after that,
		// currentLocation is non-null and this branch never runs again.
		if(currentLocation==null&&(latitude==0||longitude==0)){
			currentLocation=new LatLng(loc.getLatitude(), loc.getLongitude());
			fitBounds();
		}
		currentLocation=new LatLng(loc.getLatitude(), loc.getLongitude());
		// In mode 1, every later fix recenters the camera without changing the zoom.
		if(mapMode==1){
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
		}
	}

	/**
	 * On a press, hides the keyboard if the touch falls outside the focused EditText. Other moves
	 * go to the window first and fall back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean handled=false;

		if (ev.getAction()==MotionEvent.ACTION_DOWN){
		   View v = getCurrentFocus();
		   if (isTouchOutside(v, ev)) {
			    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        if(imm != null){
		        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        }
		  }

		  handled = super.dispatchTouchEvent(ev);
		 }else{
		     handled = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		 }
		return handled;
	}

	/**
	 * True only when the focus is an EditText and the touch is strictly outside its
	 * window-relative rectangle; a touch on the border counts as outside.
	 */
	public boolean isTouchOutside(View view, MotionEvent ev) {
		boolean touchOutside=false;
		if(view != null && (view instanceof EditText)){
			int[] coordinates = new int[2];
			view.getLocationInWindow(coordinates);
			int left = coordinates[0];
		    int top = coordinates[1];
		    int bottom = top + view.getHeight();
		    int right = left + view.getWidth();
		    boolean insideX = ev.getX()>left && ev.getX()<right;
		    boolean insideY = ev.getY()>top && ev.getY()<bottom;	
	        if (!(insideX && insideY)) {
	        	touchOutside=true;
	        }
		}
		return touchOutside;
	}

}

/*
 * Lets the user set or edit a circular zone on a Baidu map, with a ring overlay fixed in the
 * middle of the map layout that shows the radius picked on a seek bar in 100 m steps. onCreate
 * reads any saved point, name and radius from the launching Intent, builds the map and a Baidu
 * location client, wires the buttons and map listeners, and then asks the server for the device's
 * latest tracking data. Replies come back through onResult: request code 1 fills a Device and
 * messages the handler, and request code 0 reports a save. The location client runs between
 * onResume and onPause, and each fix either follows the phone or frames the map once.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.model.RingView;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceZonePoint extends Activity implements SoapRequest.ResultListener {
	
	private ImageButton backButton;
	private Button saveButton;
	private RingView ringView;
	private TextView radiusText;
	private double latitude, longitude;
	private RelativeLayout mapLayout;
	
	/**
	 * Stays null until onCreate runs; the lifecycle methods below call it without a check, so they
	 * depend on onCreate having finished.
	 */
	MapView mapView=null;
	BaiduMap baiduMap;
	
	public LocationReceiver locationReceiver=new LocationReceiver();
	/**
	 * True until the first non-null location fix arrives, or false from the start when the Intent
	 * supplied saved coordinates; while true in mode 0, a fix reframes the map around the known
	 * points.
	 */
	boolean firstFix=true;
	boolean initialLoad=true;
	
	LatLng currentLocation, targetLocation;
	EditText nameEdit;
	SeekBar radiusSeekBar;
	float zoomLevel;
	LocationClient locationClient;
	/**
	 * mapMode 0 frames once, and 1 keeps the camera on each new phone fix; zoneId stays 0 for a
	 * new zone and takes the "id" extra when editing.
	 */
	int mapMode=0, zoneId;
	
	/**
	 * Read by LocationReceiver, so a fix that arrives after onPause stops the client instead of
	 * moving the map.
	 */
	private boolean resumed;
	Device position;
	ImageView indicatorImage;
	
	private Handler handler = new ZonePointUpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicezonepoint);
		TextView titleText = (TextView)this.findViewById(R.id.textView_Title);
		nameEdit=(EditText)this.findViewById(R.id.editText_name);
		Intent intent=getIntent();
		zoneId=0;
		// "New" defaults to true, so an Intent without that extra opens an empty zone.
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
			// Inverse of the (progress + 1) * 100 rule in updateRadiusCircle: a radius of "500"
			// gives 500 / 100 - 1 = 4, and a value like "550" is truncated to progress 4.
			progress=progress/100-1;
			radiusSeekBar.setProgress((int) progress);
		}

		backButton=(ImageButton)findViewById(R.id.button_back);
		backButton.setOnClickListener(new ZoneCancelClick(this));
		saveButton=(Button)findViewById(R.id.button_save);
		saveButton.setOnClickListener(new ZoneSaveBaiduClick(this));
		
		mapView=(MapView)findViewById(R.id.bmapsView);
		baiduMap=mapView.getMap();
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);
		
		ringView=new RingView(this);
		mapLayout=(RelativeLayout)findViewById(R.id.relativeLayout_map);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mapLayout.addView(ringView, layoutParams);
		
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		locationClient.registerLocationListener(locationReceiver);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 10000 ms while the client is started.
		option.setScanSpan(10000);
		locationClient.setLocOption(option);
		
		baiduMap.setMyLocationEnabled(true);
		
		// A zero in either coordinate is treated as "no saved point", so such a point falls
		// through to the wide fallback view and lets the first fix frame the map.
		if(latitude!=0&&longitude!=0){
		    firstFix=false;
		    initialLoad=false;
			LatLng center = new LatLng(latitude, longitude);
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(center).zoom(15.0f);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}else{
			MapStatus.Builder builder = new MapStatus.Builder();
			// Fixed fallback center at zoom 5, used until a location fix or a user action moves
			// the camera.
			builder.target(new LatLng(35.915, 112.4035)).zoom(5.0f);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}

		findViewById(R.id.button_zoomin).setOnClickListener(new ZoneZoomInClick(this));
		findViewById(R.id.button_zoomout).setOnClickListener(new ZoneZoomOutClick(this));
		findViewById(R.id.button_increase).setOnClickListener(new ZoneRadiusUpClick(this));
		findViewById(R.id.button_reduce).setOnClickListener(new ZoneRadiusDownClick(this));
		findViewById(R.id.btn_watchlocat).setOnClickListener(new ZoneCenterOnTargetClick(this));
		findViewById(R.id.btn_mlocat).setOnClickListener(new ZoneCenterOnDeviceClick(this));
		baiduMap.setOnMapStatusChangeListener(new ZoneMapStatusListener(this));
		radiusSeekBar.setOnSeekBarChangeListener(new ZoneRadiusSeekListener(this));
		baiduMap.setOnMapLoadedCallback(new ZoneMapLoadedCallback(this));
		// Runs last, so the listeners and map are in place before any reply reaches onResult.
		loadTracking();
	}

	/**
	 * Frames whichever of the phone fix and the target point are non-null, with no padding.
	 */
	final void fitBounds(){
		LatLngBounds.Builder builder=new LatLngBounds.Builder();
		if(currentLocation!=null){
			builder.include(currentLocation);
		}
		if(targetLocation!=null){
			builder.include(targetLocation);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/**
	 * Recomputes the ring size from the radius and the current zoom. For example, a 500 m radius
	 * on a map 2000 m wide drawn in 1080 px gives 1080 * 500 / 2000 = 270 px, so the ring is 540 ×
	 * 540 px with 270 px margins on each side.
	 */
	final void updateRadiusCircle(){
		zoomLevel=baiduMap.getMapStatus().zoom;
		int radius=(radiusSeekBar.getProgress()+1)*100;
		radiusText.setText(getResources().getString(R.string.radius)+' '+radius+" m");
		// Measures the visible map width in meters along the northeast edge's latitude, from the
		// east longitude to the west longitude.
		double distance=distance(baiduMap.getMapStatus().bound.northeast.latitude, baiduMap.getMapStatus().bound.northeast.longitude, baiduMap.getMapStatus().bound.northeast.latitude, baiduMap.getMapStatus().bound.southwest.longitude);
		double widthFraction=radius/distance;
		double radiusPixels=mapLayout.getWidth() * widthFraction;
		ringView.radius=radiusPixels;
		RelativeLayout.LayoutParams layoutParams=(android.widget.RelativeLayout.LayoutParams) ringView.getLayoutParams();
		// The cast applies before the doubling, so 270.6 px becomes 270 * 2 = 540.
		layoutParams.width=(int)radiusPixels*2;
		layoutParams.height=(int)radiusPixels*2;
		// Equal opposite margins keep the resized ring centered in the map layout.
		layoutParams.setMargins((mapLayout.getWidth() - layoutParams.width) / 2, (mapLayout.getHeight() - layoutParams.height) / 2, (mapLayout.getWidth() - layoutParams.width) / 2, (mapLayout.getHeight() - layoutParams.height) / 2);
		ringView.setLayoutParams(layoutParams);
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 6378137 m; for example, 0.01° of
	 * longitude at the equator gives about 1113 m. Longitudes are converted to radians only
	 * through their difference.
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
	 * The parameters name the session's device, model 0, the session time zone, the Baidu map type
	 * and the device language, so the reply matches this map's coordinate system.
	 */
	private void loadTracking(){
		// onResult treats requestCode 1 as the tracking reply.
		SoapRequest r=new SoapRequest(this, 1, false, "GetTracking");
		HashMap<String, Object> parms=new HashMap<>();
		parms.put("DeviceID", UserSession.getInstance(this).getDeviceId());
		parms.put("Model", 0);
		parms.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		parms.put("MapType", "Baidu");
		parms.put("Language", getResources().getConfiguration().locale.getLanguage());
		r.addListener(this);
		r.executeWithCallback(parms);
	}

	
	@Override
	protected void onDestroy() {
		// The map view is released before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		// The flag is cleared before the client stops, so a fix that is already queued sees
		// resumed as false.
		resumed=false;
		mapView.onPause();
		if(locationClient!=null){
			locationClient.stop();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		resumed=true;
		mapView.onResume();
		if(locationClient!=null){
			locationClient.start();
		}
		super.onResume();
	}

	@Override
	public void onResult(String methodName, int requestCode, final String result) {
		// requestCode 0: save result, requestCode 1: tracking data
		if (requestCode == 0) {
			// A positive number means the save succeeded; the result is then 1 and the screen
			// closes, while zero or a negative number keeps the screen open.
			if (Integer.parseInt(result) > 0) {
				Toast.makeText(DeviceZonePoint.this, R.string.saveSucess, 3000)
				.show();
				setResult(1);
				finish();
			} else {
				Toast.makeText(DeviceZonePoint.this, R.string.savefailed, 3000)
				.show();
			}
		} else if (requestCode == 1) {
			JSONObject tracking;
			try {
				tracking=new JSONObject(result);
				// Only state 0 fills a Device; any other state leaves position as it was.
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
					// A status such as "3-12" gives status 3 and detail "12". "3-" gives status 3
					// and detail "", because split drops trailing empty strings; a plain "3" is
					// read as an int.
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
				// Sent for every reply that parses as JSON, whatever its state. A JSONException
				// skips the message, so the handler never runs for that reply.
				handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Feeds each Baidu fix into the my-location layer and currentLocation, then moves the camera
	 * according to mapMode and the resumed flag.
	 */
	public class LocationReceiver implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null){
				// Uses the fix's accuracy radius with a fixed direction of 100.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				
				currentLocation=new LatLng(location.getLatitude(), location.getLongitude());

				if(resumed){
					if(mapMode==1){
						MapStatus.Builder builder = new MapStatus.Builder();
						builder.target(currentLocation);
						baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
					}else if(mapMode==0&&firstFix){
							fitBounds();
					}
				}else{
					if(locationClient!=null){
						locationClient.stop();
					}
				}
				// Cleared after any non-null fix, so mode 0 reframes the map once at most.
				firstFix=false;
			}
		}
	}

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
		     // Moves other than the first press take the same route as Activity's default
		     // dispatch: the window first, and onTouchEvent only if the window did not handle
		     // them.
		     handled = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		 }
		return handled;
	}

	/**
	 * Returns true only when the focused view is an EditText and the event point lies outside its
	 * window rectangle; with a null or non-EditText view it returns false.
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
		    // The comparisons are strict, so a touch exactly on an edge counts as outside.
		    boolean insideX = ev.getX()>left && ev.getX()<right;
		    boolean insideY = ev.getY()>top && ev.getY()<bottom;	
	        if (!(insideX && insideY)) {
	        	touchOutside=true;
	        }
		}
		return touchOutside;
	}


}

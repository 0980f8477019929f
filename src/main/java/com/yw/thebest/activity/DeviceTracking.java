/*
 * Shows a selected tracking device and the phone's own position on a map, with a side drawer that
 * opens the app's other screens. The device position comes from a "GetTracking" SOAP call.
 * onResult parses that reply into trackingData and gpsState, then posts to mapHandler and
 * infoHandler. Address lookups and a locate command use the same listener and are told apart by
 * the serial numbers 0, 1 and 101. The phone position arrives through LocationReceiver, which
 * updates the distance label and either redraws the connecting line or posts a map refresh.
 * onResume re-reads the selected device, starts a fresh countdown thread and restarts location
 * updates; onPause interrupts that thread and stops them.
 */
package com.yw.thebest.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.service.Alert;
import com.yw.thebest.util.GeoDistance;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and drawer row wired up in onCreate, and as the
 * result listener for every SoapRequest it creates.
 */
@TargetApi(Build.VERSION_CODES.O)
public class DeviceTracking extends Activity implements View.OnClickListener, SoapRequest.ResultListener {
	private DrawerLayout drawerLayout;
	private RelativeLayout leftDrawer;
	private View currentDrawer;
	/**
	 * Tracks only the left drawer and is written both by onClick and by DrawerListener, so a tap
	 * and a swipe-close leave it in the same state; drawerClosed is set for any drawer.
	 */
	private boolean drawerOpened = false;
	private boolean drawerClosed = true;

	private TextView titleText;
	TextView popupTitleText;
	private int deviceId = 0;
	MapView mapView = null;
	BaiduMap baiduMap;
	int refreshInterval = 10;
	/**
	 * Set to 1 whenever an immediate refresh is wanted (in onResume and on a refresh tap), just
	 * before countdownHandler is messaged.
	 */
	int countdown = 10;
	public LocationReceiver locationListener = new LocationReceiver();
	LocationClient locationClient;
	/**
	 * The far end of the drawn line and the destination of the navigation intent. LocationReceiver
	 * sets it to targetLatLng when phone and device count as apart, or to currentLatLng when they
	 * count as the same point.
	 */
	LatLng lastLatLng;
	LatLng currentLatLng;
	LatLng targetLatLng;
	Overlay routeOverlay;
	boolean followDevice = false;
	boolean created = false;
	private Thread pollThread = null;
	TextView messageText = null;
	View overlayView = null;
	/**
	 * Metres between targetLatLng and currentLatLng, written only by updateDistanceLabel. The
	 * starting 1000 is above both the 500 m and the 200 m thresholds, so until a real measurement
	 * exists the "apart" branch is taken.
	 */
	double distance = 1000.0;
	/**
	 * Copied from the reply's isGPS field. A value of 0 uses a 500 m threshold and 2 uses a 200 m
	 * threshold; 1 always counts as apart; any other value counts as the same point.
	 */
	int gpsState;
	boolean popupShown = true;
	private int permissionRequestCode = 1;
	private boolean resumed;

	int deviceModel;
	Device trackingData;
	ImageView statusImage;
	TextView infoText;
	private TextView addressText;
	TextView timeoutText;
	ImageButton refreshButton;

	Handler countdownHandler = new CountdownHandler(this);
	/**
	 * Passed as the third SoapRequest argument on the next GetTracking call and cleared right
	 * after, so only the first request and requests following a refresh tap carry true.
	 */
	private boolean trackingRequested = true;
	/**
	 * Makes the loading text appear only on the first address request and after a refresh tap, not
	 * on every periodic update.
	 */
	private boolean showAddressLoading = true;
	private Handler infoHandler = new LocationUpdateHandler(this);
	Handler mapHandler = new MapOverlayHandler(this);
	private Handler commandHandler = new TrackingRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		created = true;
		gpsState = 0;

		setContentView(R.layout.devicetracking);

		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		leftDrawer = (RelativeLayout)findViewById(R.id.left_drawer);
		titleText = (TextView)findViewById(R.id.textView_Title);
		currentDrawer = leftDrawer;

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		drawerLayout.setDrawerListener(new DrawerListener());
		// Locked closed so it cannot be swiped open; btn_left still opens it programmatically
		// through openDrawer.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_refresh_loc).setOnClickListener(this);
		findViewById(R.id.btn_navi).setOnClickListener(this);
		findViewById(R.id.btn_panoview).setOnClickListener(this);

		findViewById(R.id.rl_device_list).setOnClickListener(this);
		findViewById(R.id.rl_monitor).setOnClickListener(this);
		findViewById(R.id.rl_history).setOnClickListener(this);
		findViewById(R.id.rl_fence).setOnClickListener(this);
		findViewById(R.id.rl_mileage_count).setOnClickListener(this);
		findViewById(R.id.rl_tape).setOnClickListener(this);
		findViewById(R.id.rl_msg).setOnClickListener(this);
		findViewById(R.id.rl_alarm).setOnClickListener(this);
		findViewById(R.id.rl_setting).setOnClickListener(this);
		findViewById(R.id.rl_logout).setOnClickListener(this);
		findViewById(R.id.rl_device_info).setOnClickListener(this);
		findViewById(R.id.rl_pwd).setOnClickListener(this);
		findViewById(R.id.rl_dmsg).setOnClickListener(this);

		// Same view as btn_refresh_loc above; onResume swaps its icon by device model.
		refreshButton = (ImageButton)findViewById(R.id.btn_refresh_loc);
		addressText = (TextView)findViewById(R.id.textView_address);
		addressText.setText(UserSession.getInstance(this).getSelectedDeviceName() + ":" + getResources().getString(R.string.loading));
		timeoutText = (TextView)findViewById(R.id.textView_timeout);

		mapView = (MapView)findViewById(R.id.bmapsView);
		baiduMap = mapView.getMap();
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);

		MapStatus.Builder builder = new MapStatus.Builder();
		// Initial wide view at zoom 5, used until a device or phone position is known.
		builder.target(new LatLng(35.915, 112.4035)).zoom(5.0f);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		// Remembered so onResume can detect that another screen picked a different device.
		deviceId = UserSession.getInstance(this).getSelectedDeviceId();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks the location client for a new fix every 10000 ms.
		option.setScanSpan(10000);
		locationClient.setLocOption(option);

		baiduMap.setMyLocationEnabled(true);

		findViewById(R.id.button_zoomin).setOnClickListener(new ZoomInClickListener(this));
		findViewById(R.id.button_zoomout).setOnClickListener(new ZoomOutListener(this));
		// No fix exists yet, so this call only hides the distance row.
		updateDistanceLabel();

		findViewById(R.id.btn_watchlocat).setOnClickListener(new CenterOnLastPositionListener(this));
		findViewById(R.id.btn_mlocat).setOnClickListener(new CenterOnCurrentPositionListener(this));
		((CheckBox)findViewById(R.id.checkBox_maptype)).setOnCheckedChangeListener(new DeviceTrackingMapTypeListener(this));

		// For login type 1, the device list, monitoring and message rows are hidden.
		if(UserSession.getInstance(this).getLoginType() == 1) {
			findViewById(R.id.rl_device_list).setVisibility(View.GONE);
			findViewById(R.id.rl_monitor).setVisibility(View.GONE);
			findViewById(R.id.rl_msg).setVisibility(View.GONE);
		}

		// Started on every creation; a second startService on a running service only delivers
		// another start request.
		Intent intent = new Intent();
		intent.setClass(this, Alert.class);
		startService(intent);
		requestLocationPermissions();
	}

	/**
	 * Requests all five permissions together when any one of them is missing. Below API 23
	 * permissions are granted at install time, so nothing is requested there.
	 */
	private void requestLocationPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.VIBRATE
						},
						permissionRequestCode);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

		}
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, leaving the previous phone position in place.
			if (location != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);

				currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

				// A fix arriving after onPause stops the client instead of touching the map.
				if(resumed) {
					updateDistanceLabel();
					// Far enough away (or GPS state 1): route to the device, otherwise treat both as the same point
					if((gpsState == 0 && distance > 500) || gpsState == 1 || (gpsState == 2 && distance > 200)) {
						// Reference comparison. If lastLatLng does not yet point at the device
						// target, it is switched and a full map update is posted. Otherwise only
						// the line is redrawn with the new phone position.
						if(lastLatLng != targetLatLng) {
							lastLatLng = targetLatLng;
							mapHandler.sendEmptyMessage(0);
						} else {
							drawRoute();
						}
					} else {
						// Phone and device count as the same place, so the line end collapses onto
						// the phone position.
						lastLatLng = currentLatLng;
						mapHandler.sendEmptyMessage(0);
					}
				} else {
					if(locationClient != null) {
						locationClient.stop();
					}
				}
			}
		}
	}

	/**
	 * Hides the row when either point is missing, or when the phone has 0 or -1 in either
	 * coordinate. Otherwise it stores the distance in metres and shows it. Examples with gpsState
	 * 0: 750 m shows "… 750m"; 300 m shows the nearby text; 2500 m shows "… 2km", because the
	 * integer cast truncates 2.5.
	 */
	final void updateDistanceLabel() {
		if(targetLatLng == null || currentLatLng == null ||
				currentLatLng.latitude == 0.0 || currentLatLng.longitude == 0.0 ||
				currentLatLng.latitude == -1.0 || currentLatLng.longitude == -1.0) {
			findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);	
			return;
		}
		distance = GeoDistance.distance(targetLatLng.latitude, targetLatLng.longitude,
				currentLatLng.latitude, currentLatLng.longitude);
		// Distances above 3000 km hide the row.
		if(distance > 3000000) {
			findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);		
		} else {
			if(distance < 1000.0) {
				if((gpsState == 0 && distance > 500.0)  || gpsState == 1 || 
						(gpsState == 2 && distance > 200.0)) {
					findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.textView_distance)).setText(getResources().getString(R.string.distance_between_you_and_car) + " " + ((int)distance) + "m");
				}
				else {
					findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.textView_distance)).setText(R.string.nearby);
				}
			} else {
				((TextView)findViewById(R.id.textView_distance)).setText(getResources().getString(R.string.distance_between_you_and_car) + " " + ((int)(distance / 1000)) + "km");
				findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Draws the single line between lastLatLng and currentLatLng. The old overlay is removed
	 * first, so at most one line from this method stays on the map.
	 */
	@SuppressWarnings("deprecation")
	public void drawRoute() {
		if(lastLatLng == null || currentLatLng == null) return;
		if(this.routeOverlay != null) 
			this.routeOverlay.remove();
		List<LatLng> latlngs = new ArrayList<LatLng>();
		latlngs.add(lastLatLng);
		latlngs.add(currentLatLng);
		// Green line, 5 pixels wide.
		PolylineOptions routeOptions = new PolylineOptions().points(latlngs).color(Color.rgb(0x00, 0xFF, 0x33)).width(5);
		this.routeOverlay = baiduMap.addOverlay(routeOptions);
	}

	/**
	 * Fits the view to whichever of the phone and line-end points are set.
	 */
	final void fitMapToRoute() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if(currentLatLng != null) {
			builder.include(currentLatLng);
		}
		if(lastLatLng != null) {
			builder.include(lastLatLng);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	final void requestTracking() {
		// Serial 0 routes the reply to the tracking branch of onResult.
		SoapRequest r = new SoapRequest(this, 0, trackingRequested, "GetTracking");
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("DeviceID", deviceId);
		// Model is always sent as 0 here, unlike sendLocateCommand, which sends deviceModel.
		args.put("Model", 0);
		args.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		args.put("MapType", "Baidu");
        args.put("Language", getResources().getConfiguration().locale.getLanguage());
		r.addListener(this);
		r.executeWithCallback(args);
		trackingRequested = false;	
	}

	/**
	 * Serial 1 routes the reply to onResult, which shows the text after the device name. An empty
	 * reply keeps whatever text was already shown.
	 */
	final void requestAddress(double latitude, double longitude) {
		if (showAddressLoading) {
			addressText.setText(UserSession.getInstance(this).getSelectedDeviceName() + ":" + getResources().getString(R.string.loading));
		}
		SoapRequest r = new SoapRequest(this, 1, false, "GetAddressByLatlng");
		HashMap<String, Object> args = new HashMap<String, Object>();
		// Coordinates are sent as strings, not numbers.
		args.put("Lat", String.valueOf(latitude));
		args.put("Lng", String.valueOf(longitude));
		args.put("MapType", "Baidu");
		args.put("Language", getResources().getConfiguration().locale.getLanguage());
		r.addListener(this);
		r.execute(args);
		showAddressLoading = false;
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before super.onDestroy, matching the lifecycle forwarding done
		// in onPause and onResume.
		mapView.clearAnimation();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Stops the countdown thread; onResume creates a new one every time, so each resume has
		// its own thread.
		if(pollThread != null) pollThread.interrupt();
		mapView.onPause();
		if(locationClient != null) {
			locationClient.stop();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Read by LocationReceiver to decide between updating the map and stopping the client.
		resumed = true;
		// Re-read on every resume so a device picked in another screen takes effect; a new device
		// has the map fitted to it on the next reply.
		if(deviceId != UserSession.getInstance(this).getSelectedDeviceId()) followDevice = true;
		deviceId = UserSession.getInstance(this).getSelectedDeviceId();
		// Set to 1 and the handler pinged so a refresh happens right after resuming rather than
		// after a full interval.
		countdown = 1;
		countdownHandler.sendEmptyMessage(0);
		pollThread = new Thread(new CountdownRunnable(this));
		pollThread.start();
		mapView.onResume();
		if(locationClient != null) locationClient.start();
		super.onResume();
		deviceModel = UserSession.getInstance(this).getSelectedDeviceModel();
		Log.e("print","----model---"+ deviceModel);

		titleText.setText(UserSession.getInstance(this).getSelectedDeviceName());
		// For models 150, 152, 155 and 156, the refresh button shows the send-command icon.
		// onClick hands those same models to commandHandler.
		if (deviceModel == 150 || deviceModel == 152 || deviceModel == 155 || deviceModel == 156) {
			refreshButton.setImageResource(R.drawable.btn_send_command);
		} else {
			refreshButton.setImageResource(R.drawable.btn_relat);
		}
		// && binds tighter than ||, so the row shows for models 72, 73, 75, 78, 79 and for 150 to
		// 199 except 152.
		if (deviceModel == 72 || deviceModel == 73 || deviceModel == 75 || deviceModel == 78 || deviceModel == 79 || deviceModel >= 150 && deviceModel < 200 && deviceModel != 152) {
					findViewById(R.id.rl_tape).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.rl_tape).setVisibility(View.GONE);
				}
	}
	
	@Override
	public void onResult(String action, int sn, String result) {
		if(sn == 0) {
			try {
				JSONObject data = new JSONObject(result);
				// Only state 0 rebuilds trackingData. With any other state, the handlers below
				// still run, using the previous object.
				if (data.getInt("state") == 0) {
					trackingData = new Device();
					trackingData.id = UserSession.getInstance(this).getSelectedDeviceId();
					trackingData.name = UserSession.getInstance(this).getSelectedDeviceName();
					trackingData.positionTime = data.getString("positionTime");
					trackingData.lng = Double.parseDouble(data.getString("lng"));
					trackingData.lat = Double.parseDouble(data.getString("lat"));
					trackingData.course = data.getString("course");
					trackingData.speed = Double.parseDouble(data.getString("speed"));
					trackingData.isStop = (data.getInt("isStop")==1);
					trackingData.locationType = data.getInt("isGPS");
					trackingData.stopMinutes = data.getString("stm");
					// Updates the threshold choice used by updateDistanceLabel and
					// LocationReceiver.
					gpsState = trackingData.locationType;
					trackingData.statusDetail = "";
					// A status like "3-12" gives status 3 and statusDetail "12"; a plain "3" is
					// read as an int and leaves the detail empty.
					if(data.getString("status").indexOf("-") >= 0) {
						String[] splits = data.getString("status").split("-");
						trackingData.status = Integer.parseInt(splits[0]);
						if(splits.length > 1) {
							trackingData.statusDetail = splits[1];
						}
					} else {
						trackingData.status = data.getInt("status");
					}
				} 
				// Posted whether or not state was 0.
				mapHandler.sendEmptyMessage(0);
				infoHandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (sn == 1) {
			// Empty replies are ignored so the previous address stays visible.
			if (result.length() > 0) {
				addressText.setText(UserSession.getInstance(this).getSelectedDeviceName() + ":" + result);
			}
		} else if(sn == 101) {
			// Only these five codes produce a toast; any other reply to the command shows nothing.
			if (result.equals("-1")) {
				Toast.makeText(this, R.string.device_notexist, 3000).show();
			} else if (result.equals("-2")) {
				Toast.makeText(this, R.string.device_offline, 3000).show();
			} else if (result.equals("-3")) {
				Toast.makeText(this, R.string.command_send_failed, 3000).show();
			} else if (result.equals("-4")) {
				Toast.makeText(this, R.string.command_invalid, 3000).show();
			} else if(result.equals("-6")) {
				Toast.makeText(this, R.string.command_save_success, 3000).show();
			}		
		}
	}

	/**
	 * Rounds to the nearest pixel. Example: 10 dp at density 2.0 gives 20.5, which becomes 20.
	 */
	public int dpToPx(float value) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);		
	}

	final void sendLocateCommand() {
		// Serial 101 makes onResult show the command status toasts.
		SoapRequest r = new SoapRequest(this, 101, true, "SendCommandByAPP");
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("SN", "");
		args.put("DeviceID", UserSession.getInstance(this).getSelectedDeviceId());
		args.put("CommandType", "CR");
		args.put("Model", String.valueOf(deviceModel));
		args.put("Paramter", "");
		r.addListener(this);
		r.execute(args);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_left:
			if(currentDrawer == leftDrawer) {
				if (!drawerOpened) {
					drawerLayout.openDrawer(leftDrawer);
					drawerOpened = true;
					currentDrawer = leftDrawer;
				} else {
					drawerLayout.closeDrawer(leftDrawer);
					drawerOpened = false;
				}
			} 
			break;
		case R.id.btn_right:
			this.startActivity(new Intent(this, CommandNew.class));
			break;
		case R.id.btn_navi:
			try {
				// Navigation needs both ends. The early return leaves onClick directly instead of
				// reaching the break.
				if(currentLatLng == null || lastLatLng == null) {
					return;	
				}
				
				// Builds a driving-route intent from the phone position to lastLatLng, labelled
				// with the device name.
				Intent bdIntent = Intent.getIntent("intent://map/direction?origin=latlng:"+ currentLatLng.latitude +","+ currentLatLng.longitude +"|name:我的位置&destination=latlng:"+ lastLatLng.latitude +","+ lastLatLng.longitude +"|name:"+ UserSession.getInstance(this).getSelectedDeviceName() +"&mode=driving"+
						"&src=Fw|GPS" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				
				// Detects the map app through the package manager.
				if(isAppInstalled(this, "com.baidu.BaiduMap")) {
					startActivity(bdIntent);
				} else {
					Toast.makeText(this, "要实现人车导航，请先安装百度地图", 3000).show();
					Log.e("GasStation", "没有安装百度地图客户端");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.btn_refresh_loc:
			// These models hand the tap to commandHandler. Other models force a fresh tracking
			// request with the loading text shown again.
			if(deviceModel == 150 || deviceModel == 152 || deviceModel == 155 || deviceModel == 156)
				commandHandler.sendEmptyMessage(0);
			else {
				trackingRequested = true;
				showAddressLoading = true;
				countdown = 1;
				countdownHandler.sendEmptyMessage(0);
			}
			break;		
		case R.id.btn_panoview:
			this.startActivity(new Intent(this, PanoView.class));
			break;
		case R.id.rl_device_list:
			this.startActivity(new Intent(this, DeviceList.class));
			break;
		case R.id.rl_monitor:
			this.startActivity(new Intent(this, Monitoring.class));
			break;
		case R.id.rl_history:
			this.startActivity(new Intent(this, DeviceHistory.class));
			break;
		case R.id.rl_fence:
			this.startActivity(new Intent(this, DeviceZone.class));
			break;
		case R.id.rl_mileage_count:
			this.startActivity(new Intent(this, MileageCount.class));
			break;
		case R.id.rl_tape:
			Intent intent = new Intent(this, VoiceComm.class);
			intent.putExtra("from", "tape");
			startActivity(intent);
			break;
		case R.id.rl_msg:
			this.startActivity(new Intent(this, Message.class));
			break;
		case R.id.rl_dmsg:
			this.startActivity(new Intent(this, DeviceMessage.class));
			break;
		case R.id.rl_alarm:
			this.startActivity(new Intent(this, AlarmSet.class));
			break;
		case R.id.rl_setting:
			this.startActivity(new Intent(this, CommandNew.class));
			break;
		case R.id.rl_device_info:
			this.startActivity(new Intent(this, DeviceInfo.class));
			break;
		case R.id.rl_pwd:
			this.startActivity(new Intent(this, Password.class));
			break;
		case R.id.rl_logout:
			// Asks for confirmation; the logout itself happens in LogoutConfirmListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.sure_to_logout);
			builder.setTitle(R.string.notice);
			builder.setPositiveButton(R.string.confirm, new LogoutConfirmListener(this));
			builder.setNegativeButton(R.string.cancel, new DialogDismissListener(this));
			builder.create().show();
			break;
		}

	}

	/**
	 * Any package lookup other than NameNotFoundException propagates; a missing package returns
	 * false.
	 */
	static boolean isAppInstalled(Context context, String packagename) {// 判断应用是否安装，返回true或者false
		try {
			context.getPackageManager().getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int pressedKey, KeyEvent event) { 
		// Only the first back press shows the dialog; repeats are ignored. Back is reported as
		// handled, so the default back behaviour never runs; other keys keep theirs.
		if (pressedKey == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
		}
		return pressedKey == KeyEvent.KEYCODE_BACK || super.onKeyDown(pressedKey, event);
		
	}
	
	/**
	 * Shown on each first back press; the actual exit depends on ExitConfirmListener.
	 */
	protected void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.sure_to_exit);
        builder.setTitle(R.string.notice);
        builder.setPositiveButton(R.string.confirm, new ExitConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
        builder.create().show();
	}

	/**
	 * Keeps drawerOpened and drawerClosed in step when the drawer closes by swipe or outside tap
	 * rather than through btn_left.
	 */
	private class DrawerListener extends DrawerLayout.SimpleDrawerListener {
		public DrawerListener() { }

		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		public void onDrawerOpened(View drawerView) {
			drawerClosed = false;
			if(drawerView == leftDrawer) {
				drawerOpened = true;
			} 
		}

		public void onDrawerClosed(View drawerView) {
			drawerClosed = true;
			if(drawerView == leftDrawer) {
				drawerOpened = false;
			} 
		}
	}

}

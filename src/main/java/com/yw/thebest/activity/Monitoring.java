/*
 * Tracks the user's devices on a Baidu map with a pop-up card for a chosen device, and follows the
 * phone's own position. Device data arrives through requestDevices. onResult parses that reply
 * with readDevice into the devices list, then posts message 0 to deviceHandler. Address text comes
 * from requestAddress, and its reply goes to the address bar. A click routed through onClick into
 * showDevice fills and places the pop-up, stores the device in UserSession through selectDevice
 * and asks for its address. onResume and onPause start and stop the location client and the
 * refresh thread, alongside the map view's own lifecycle calls.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.util.Application;
import com.yw.thebest.util.CourseUtil;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Monitoring extends Activity implements View.OnClickListener,SoapRequest.ResultListener{
	
	/**
	 * True between onResume and onPause. The location listener stops the client if a fix arrives
	 * while this is false.
	 */
	private boolean resumed;
	LocationClient locationClient;
	BaiduMap baiduMap;
	
	TextView titleView;
	private TextView addressView;
	LinearLayout addressLayout;

	TextView timeoutView;

	/**
	 * myLocation is the last phone fix, or null before the first one. selectedLocation is the
	 * device position the pop-up was last anchored to.
	 */
	LatLng myLocation;
	LatLng selectedLocation;
	float lastOverlook;
	float lastRotate;
	List<Device> devices;
	HashMap<String, Device> devicesById;
	HashMap<String, RelativeLayout> markerViews;

	MapView mapView = null;
	public MyLocationListener locationListener = new MyLocationListener();

	boolean fitBounds = false;
	boolean created = false;
	
	/**
	 * refreshSeconds is the poll interval and countdown the seconds left, both worked by the
	 * countdown handler and the tick thread. onResume resets countdown.
	 */
	int refreshSeconds = 15;
	int countdown = 15;
	/**
	 * Replaced with a new thread on each resume and interrupted on pause.
	 */
	private Thread refreshThread = null;
	
	/**
	 * Records whether popView is currently added to mapView, so showDevice removes it before
	 * adding it again.
	 */
	boolean popShown = false;
	
	View popView = null;
	TextView popDetailView = null;
	/**
	 * Index of the device the Next button showed last. Stays -1 until a device is clicked, then
	 * holds the device count at that click, so the next press wraps to device 0.
	 */
	int lastShownIndex = -1;
	/**
	 * A value of 1 makes each phone fix recenter the map. A device click sets 2, which the
	 * location listener ignores.
	 */
	int followMode = 0;

	Handler pollHandler = new MonitoringCountdownHandler(this);

	/**
	 * forceRefresh is true only for the first requestDevices call after creation. addressPending
	 * is set by showDevice and cleared by requestAddress, so the loading text appears once per
	 * selection.
	 */
	boolean forceRefresh = true;
	boolean addressPending = true;

	private Handler deviceHandler = new MonitoringMarkerHandler(this);	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		created = true;
		devices = new LinkedList<Device>();
		devicesById = new HashMap<String, Device>();
		markerViews = new HashMap<String, RelativeLayout>();
		setContentView(R.layout.monitoring);
		findViewById(R.id.button_back).setOnClickListener(new MonitoringCloseListener(this));
		findViewById(R.id.button_refresh).setOnClickListener(new MonitoringRefreshListener(this));
		timeoutView = (TextView) findViewById(R.id.textView_timeout);
		addressLayout = (LinearLayout) findViewById(R.id.linearLayout_address);
		addressLayout.setVisibility(View.GONE);
		addressView = (TextView) findViewById(R.id.textView_address);
		addressView.setText("");		
		mapView = (MapView) findViewById(R.id.bmapsView);
		baiduMap = mapView.getMap();
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);
		MapStatus.Builder statusBuilder = new MapStatus.Builder();
		// A fixed starting view at zoom 5, kept until location or device data moves the map.
		statusBuilder.target(new LatLng(35.915, 112.4035)).zoom(5);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(statusBuilder.build()));
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// Turns on GPS and uses Baidu's bd09ll coordinates to match the map. It asks for a fix
		// every 10000 ms, that is every 10 seconds.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);
		locationClient.setLocOption(option);
		baiduMap.setMyLocationEnabled(true);
		// The pop-up is inflated once and reused. showDevice adds it to the map at each selection,
		// and a click on it goes to the dismiss listener.
		popView = getLayoutInflater().inflate(R.layout.pop_view, null);
		titleView = ((TextView) popView.findViewById(R.id.tv_title));
		popDetailView = ((TextView) popView.findViewById(R.id.textcache));
		popView.setOnClickListener(new MonitoringDismissListener(this));
		findViewById(R.id.button_zoomin).setOnClickListener(new MonitoringZoomInListener(this));
		findViewById(R.id.button_zoomout).setOnClickListener(new MonitoringZoomOutListener(this));
		findViewById(R.id.btn_watchlocat).setOnClickListener(new MonitoringNextListener(this));
		findViewById(R.id.btn_mlocat).setOnClickListener(new MonitoringCenterListener(this));
		baiduMap.setOnMapStatusChangeListener(new MonitoringMapStatusListener(this));
		((CheckBox) findViewById(R.id.checkBox_maptype)).setOnCheckedChangeListener(new MonitoringMapTypeListener(this));
	}
	/**
	 * Moves and zooms the map so its bounds hold every device and, once known, the phone's own
	 * position.
	 */
	final void fitMapToDevices() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (this.myLocation != null) {
			builder.include(myLocation);
		}
		for (int i = 0; i < devices.size(); i++) {
			builder.include(new LatLng(devices.get(i).lat, devices.get(i).lng));
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		
	}
	final void requestDevices() {
		// onResult does not look at the method. Any reply with requestCode 0 is read as a device
		// list, and any other nonempty reply is shown as address text.
		SoapRequest sr = new SoapRequest(this,0, forceRefresh, "GetMonitorByUserID");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserSession.getInstance(this).getUserId());
		params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		params.put("MapType", "Baidu");
		Configuration cfg = getResources().getConfiguration();
		params.put("Language", cfg.locale.getLanguage());
		sr.addListener(this);
		sr.executeWithCallback(params);
		// Later polls pass false as the third SoapRequest argument.
		forceRefresh = false;
	}
	final void requestAddress(double lat, double lng) {
		// Does nothing while the address bar is hidden, so showDevice must make it visible first.
		if (addressLayout.getVisibility() == View.VISIBLE) {
			// Only the first request after a selection replaces the text with the loading message.
			// Later requests leave the shown address in place until their reply arrives.
			if(addressPending){
				addressView.setText(UserSession.getInstance(Monitoring.this).getSelectedDeviceName() + ":"+getResources().getString(R.string.loading));
			}
			// Request code 1 routes the reply to the address branch of onResult.
			SoapRequest sr = new SoapRequest(this,1, false, "GetAddressByLatlng");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("Lat", String.valueOf(lat));
			params.put("Lng", String.valueOf(lng));
			params.put("MapType", "Baidu");
			Configuration cfg = getResources().getConfiguration();
			params.put("Language", cfg.locale.getLanguage());
			sr.addListener(this);
			sr.execute(params);
			addressPending = false;
		}
	}
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Interrupts the tick thread so polling stops while the screen is hidden; onResume starts
		// a fresh one.
		if(refreshThread != null){
			refreshThread.interrupt();
		}
		mapView.onPause();
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		// Each resume starts the countdown at 1 rather than refreshSeconds and posts message 0
		// straight away.
		this.countdown = 1;
		pollHandler.sendEmptyMessage(0);
		refreshThread = new Thread(new MonitoringTickRunnable(this));
		refreshThread.start();
		mapView.onResume();
		if (locationClient != null) {
			locationClient.start();
		}
		super.onResume();
	}
	public void showDevice(int position) {
		// Only one pop-up is shown at a time: the previous one is removed before the card is added
		// at the new device.
		if (popShown) {
			mapView.removeView(popView);
		}
		String stateText = "";
		// Status codes 0 to 4 each pick a label, followed by the detail from readDevice. Any other
		// code leaves the state text empty.
		switch (devices.get(position).status) {
		case 0:
			stateText = getResources().getString(R.string.notenabled) + " " + devices.get(position).statusDetail;
			break;
		case 1:
			stateText = getResources().getString(R.string.movement) + " " + devices.get(position).statusDetail;
			break;
		case 2:
			stateText = getResources().getString(R.string.stationary) + " " + devices.get(position).statusDetail;
			break;
		case 3:
			stateText = getResources().getString(R.string.offline) + " " + devices.get(position).statusDetail;
			break;
		case 4:
			stateText = getResources().getString(R.string.arrears) + " " + devices.get(position).statusDetail;
			break;
		}
		String locationTypeText = "GPS";
		// An isGPS value of 0 gives LBS, 1 gives GPS and 2 gives WIFI; any other value keeps the
		// GPS default.
		switch (devices.get(position).locationType) {
		case 0:
			locationTypeText = "LBS";
			break;
		case 1:
			locationTypeText = "GPS";
			break;
			case 2: locationTypeText = "WIFI";
			break;
		}
		// course must be an integer string, since it is parsed to pick a direction label.
		String detailText = this.getString(R.string.state) + stateText+"\n"+this.getString(R.string.speed)+ ":" +devices.get(position).speed+"Km/h"+"\t\t\t"+this.getString(R.string.course) +
				this.getString(CourseUtil.getCourseResId(Integer.parseInt(devices.get(position).course)))+"\n"+this.getString(R.string.location_type) +locationTypeText;
		
		if (devices.get(position).isStop) {
			// stop duration is given in minutes
			int days = Integer.parseInt(devices.get(position).stopMinutes) / 1440;
			int hours = (Integer.parseInt(devices.get(position).stopMinutes)- days * 24 * 60) / 60;
			int min = Integer.parseInt(devices.get(position).stopMinutes) - days * 24 * 60 - hours * 60;
			detailText += "\n" + getResources().getString(R.string.parkingTime)+":";
			detailText += (days > 0 ? days + getResources().getString(R.string.day) : "");
			detailText += (hours > 0 || days > 0 ? hours + getResources().getString(R.string.hour) : "");
			detailText += min + getResources().getString(R.string.minute);
		}
		
		detailText += "\n"+getString(R.string.locationTime)+devices.get(position).positionTime;

		titleView.setText(devices.get(position).name);
		popDetailView.setText(detailText);
		
		selectedLocation = new LatLng(devices.get(position).lat,devices.get(position).lng);
		
		// The card is anchored in map coordinates at the device and raised by 10 dp, so it moves
		// with the map.
		MapViewLayoutParams mvl = new MapViewLayoutParams.Builder().position(selectedLocation).
				align(4, 16).
				yOffset(-dpToPx(10f)).layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).
				build();
		mapView.addView(popView,mvl);
		addressPending = true;

		popShown = true;

		// The bar is cleared and made visible before requestAddress runs, since that method only
		// acts while the bar is visible.
		this.addressView.setText("");
		addressLayout.setVisibility(View.VISIBLE);

		// selectDevice runs before requestAddress because the loading text reads the selected
		// device name from UserSession.
		selectDevice(this, devices.get(position));
		this.requestAddress(devices.get(position).lat,devices.get(position).lng);
	}

	/**
	 * Stores the device as the selected one, with its send command from the login's device list;
	 * MonitoringG selects with it too.
	 */
	static void selectDevice(Context context, Device device) {
		UserSession.getInstance(context).setSelectedDeviceId(device.id);
		UserSession.getInstance(context).setSelectedDeviceModel(device.model);
		UserSession.getInstance(context).setSelectedDeviceModelName(device.modelName);
		UserSession.getInstance(context).setSelectedDeviceName(device.name);
		boolean deviceIdFound = false;
		// Looks the device id up in the command list kept by Application; an entry that fails to
		// parse is skipped.
		for (int i = 0;i < Application.getDeviceCommands().length(); i++) {
			try {
				JSONObject json = Application.getDeviceCommands().getJSONObject(i);
				if(UserSession.getInstance(context).getSelectedDeviceId() == json.getInt("id")){
					UserSession.getInstance(context).setSendCommand(json.getString("sendCommand"));
					deviceIdFound = true;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A device absent from that list gets a fixed default send command.
		if(!deviceIdFound){
			UserSession.getInstance(context).setSendCommand("0-0-0-0-0");
		}
	}

	/**
	 * One device of a GetMonitorByUserID reply; MonitoringG reads its list with it too.
	 */
	static Device readDevice(JSONObject obj) throws JSONException {
		Device device = new Device();
		// Any missing key throws JSONException to the caller. lng, lat and speed arrive as
		// strings, and a non-numeric one throws NumberFormatException instead.
		device.id = obj.getInt("id");
		device.name = obj.getString("name");
		device.model = obj.getInt("model");
		device.modelName = obj.getString("modelName");
		device.positionTime = obj.getString("positionTime");
		device.lng = Double.parseDouble(obj.getString("lng"));
		device.lat = Double.parseDouble(obj.getString("lat"));
		device.course = obj.getString("course");
		device.speed = Double.parseDouble(obj.getString("speed"));
		device.locationType = obj.getInt("isGPS");
		device.isStop = obj.getInt("isStop") == 1;
		device.stopMinutes = obj.getString("stm");
		device.statusDetail = "";
		// status may come as "code-detail"
		if (obj.getString("status").indexOf("-") >= 0) {
			String[] statusParts = obj.getString("status").split("-");
			device.status = Integer.parseInt(statusParts[0]);
			if (statusParts.length > 1)
				device.statusDetail = statusParts[1];
		} else {
			device.status = obj.getInt("status");
		}
		return device;
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		
		if (requestCode == 0) {
			try {
				JSONObject json = new JSONObject(result);
				
				// The list is emptied before parsing, so a failure partway leaves only the devices
				// read so far and posts no message.
				devices.clear();
				JSONArray list = json.getJSONArray("devices");
				int count = list.length();
				for (int i = 0; i < count; i++) {
					devices.add(readDevice(list.getJSONObject(i)));
				}
				// Message 0 tells deviceHandler that the list has been replaced.
				deviceHandler.sendEmptyMessage(0);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A nonzero requestCode shows the reply text after the selected device's name. An empty
			// reply hides the address text.
			if (result.length() > 0) {
				this.addressView.setVisibility(View.VISIBLE);
				this.addressView.setText(UserSession.getInstance(Monitoring.this).getSelectedDeviceName() + ":" + result);
			} else {
				this.addressView.setVisibility(View.GONE);
			}
		}
	}
	public int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28
		// px.
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Every fix updates the my-location layer and myLocation, even when the map is not
			// following.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			myLocation = new LatLng(location.getLatitude(),location.getLongitude());
			// The map recenters on the phone only while the screen is resumed and followMode is 1.
			if (resumed){
				if (followMode == 1) {
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(myLocation);
					baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				}

			} else {
				// A fix that arrives after pause stops the client again.
				if (locationClient != null) { 
					locationClient.stop();
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		
		// Each clickable view carries its device index as its tag, which is read here as an
		// integer.
		int position = Integer.parseInt(v.getTag().toString());
		// Choosing a device turns off recentering on the phone's own fixes.
		followMode = 2;
		showDevice(position);
		// showDevice has just set selectedLocation, so the map centers on it at the current zoom.
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(selectedLocation);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		lastShownIndex = devices.size();
	}
	
}

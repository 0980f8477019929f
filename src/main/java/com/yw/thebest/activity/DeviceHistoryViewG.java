/*
 * Shows a device's position history on a Google map and lets the user step through it. onCreate
 * wires the views and sends a GetDevicesHistory SOAP request. onResult turns the JSON reply into
 * Device points, adds one marker per point and a polyline through them, and sizes the progress bar
 * to the point count. onResume starts a playback thread and obtains the map, and onPause unchecks
 * play and interrupts that thread. moveToPoint pans to a point by index and opens its marker's
 * info window, which MarkerInfoAdapter fills by splitting the marker title at "@@"; trackPoints,
 * markers and markerTypes share the same indexes.
 */
package com.yw.thebest.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.util.CourseUtil;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.SoapRequest.ResultListener;
import com.yw.thebest.util.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHistoryViewG extends Activity implements OnCameraChangeListener, ResultListener {
	private Marker selectedMarker;
	private Polyline routeLine;
	GoogleMap map;
	BitmapDescriptor markerIcon;

	CheckBox playCheckBox;
	SeekBar progressSeekBar;
	SeekBar speedSeekBar;

	private List<Device> trackPoints;
	/**
	 * Marker kind per point, indexed like trackPoints: 0 ordinary, 1 start, 2 end, 3 a point
	 * followed by a gap of more than ten minutes before the next point; the start point also
	 * becomes 3 when such a gap follows it.
	 */
	private int[] markerTypes;
	private RelativeLayout mapLayout;
	private ImageButton backButton;
	/**
	 * Markers in the order they were added, so index i matches trackPoints index i; moveToPoint
	 * relies on this.
	 */
	private List<Marker> markers;
	/**
	 * True until moveToPoint first runs, so only the first move applies zoom level 15.
	 */
	private boolean firstZoom = true;

	private String startTime;
	private String endTime;

	// 播放线程
	private Thread playThread = null;
	Handler handler = new ProgressTickHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		markers = new LinkedList<Marker>();

		startTime = this.getIntent().getStringExtra("start");
		endTime = this.getIntent().getStringExtra("end");

		trackPoints = new LinkedList<Device>();

		setContentView(R.layout.devicehistoryviewg);

		mapLayout = (RelativeLayout) findViewById(R.id.rl_map);

		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(new CloseClickListener(this));

		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker);

		playCheckBox = (CheckBox) findViewById(R.id.checkBox_play);
		playCheckBox.setOnCheckedChangeListener(new PlaybackToggleListener(this));

		progressSeekBar = (SeekBar) findViewById(R.id.seekBar_play);
		speedSeekBar = (SeekBar) findViewById(R.id.seekBar_Speed);

		progressSeekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));

		CheckBox mapTypeCheck = (CheckBox) findViewById(R.id.checkBox_maptype);

		mapTypeCheck.setOnCheckedChangeListener(new MapTypeCheckListener(this));

		// The reply arrives through onResult, which adds markers to map; map is set by initMap,
		// called from onResume.
		requestHistory();
	}

	// 初始化地图
	private void initMap() {
		// The map is looked up only once; if getMap returns null, setup is skipped and the next
		// onResume tries again.
		if (map == null) {
			map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			if (map != null) {
				setupMap();
				map.setOnMarkerClickListener(new MarkerClickListener(this));
			}
		}
	}

	private void setupMap() {
		map.setInfoWindowAdapter(new MarkerInfoAdapter());
		map.getUiSettings().setMyLocationButtonEnabled(false);

		map.setOnCameraChangeListener(this);

		map.getUiSettings().setZoomControlsEnabled(true);
	}

	private void requestHistory() {
		// The list is cleared here and again in onResult, so a reply replaces any earlier points.
		trackPoints.clear();
		SoapRequest req = new SoapRequest(this, 0, true, "GetDevicesHistory");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", UserSession.getInstance(this).getSelectedDeviceId());
		params.put("StartTime", startTime);
		params.put("EndTime", endTime);
		params.put("TimeZones", UserSession.getInstance(DeviceHistoryViewG.this).getTimeZone());
		// The showlbs intent extra, default false, is sent as 1 or 0.
		params.put("ShowLBS", this.getIntent().getBooleanExtra("showlbs", false) ? 1 : 0);
		params.put("MapType", "Google");
		req.addListener(this);
		params.put("SelectCount", 10000);

		req.execute(params);
	}

	@Override
	protected void onPause() {
		// onResume starts a new thread every time, so this stops the current one by unchecking
		// play and interrupting it.
		playCheckBox.setChecked(false);
		if (playThread != null) {
			playThread.interrupt();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		playThread = new Thread(new PlaybackLoopRunnable(this));
		playThread.start();
		initMap();
		super.onResume();
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A non-zero state leaves the list empty, which reaches the no-result branch below and
			// closes the activity.
			trackPoints.clear();
			if (obj.getInt("state") == 0) {
				JSONArray ja = obj.getJSONArray("devices");
				int l = ja.length();
				Device device;
				for (int i = 0; i < l; i++) {
					JSONObject jo = ja.getJSONObject(i);
					device = new Device();

					device.id = UserSession.getInstance(DeviceHistoryViewG.this).getSelectedDeviceId();
					device.name = UserSession.getInstance(DeviceHistoryViewG.this).getSelectedDeviceName();
					device.positionTime = jo.getString("pt");
					device.lng = Double.parseDouble(jo.getString("lng"));
					device.lat = Double.parseDouble(jo.getString("lat"));
					device.course = jo.getString("c");
					device.speed = Double.parseDouble(jo.getString("s"));
					// A stop value of 1 marks a stopped point; status becomes 2 for stopped and 1
					// for moving.
					device.isStop = jo.getInt("stop") == 1 ? true : false;
					device.locationType = jo.getInt("g");

					device.stopMinutes = jo.getString("stm");
					if (device.isStop)
						device.status = 2;
					else
						device.status = 1;
					trackPoints.add(device);
				}
			}
			if (trackPoints.size() != 0) {
				// Marker pass: each point in list order gets a kind, an icon and a title.
				markerTypes = new int[trackPoints.size()];
				LatLng latLng;
				MarkerOptions options;
				String locType;
				for (int i = 0; i < trackPoints.size(); i++) {
					options = new MarkerOptions();
					switch (trackPoints.get(i).locationType) {
					case 0:
						locType = "LBS";
						break;
					case 1:
						locType = "GPS";
						break;
					case 2:
						locType = "WIFI";
						break;
					default:
						locType = "";
						break;
					}
					latLng = new LatLng(trackPoints.get(i).lat, trackPoints.get(i).lng);

					// This is the gap to the next point in milliseconds, and it stays 0 for the
					// last point. Integer division by 60000 makes 660000 (11 minutes) a long gap,
					// while 659999 gives 10, which is not.
					long min = 0;
					if (i < trackPoints.size() - 1) {
						min = timeDifference(trackPoints.get(i + 1).positionTime, trackPoints.get(i).positionTime);
					}
					// The start point keeps its start icon even when its kind becomes 3, but its
					// title then describes the gap.
					if (i == 0) { // 起点 并且设置pin
						markerTypes[i] = 1;
						if (min / 60000 > 10) {
							markerTypes[i] = 3;
						}
						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_point));
					} else if (i == trackPoints.size() - 1) { // 终点加入 并且设置pin
						markerTypes[i] = 2;
						options.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point));
					} else {
						if (min / 60000 > 10) {
							markerTypes[i] = 3;
							options.icon(BitmapDescriptorFactory.fromResource(R.drawable.midd_point));
						} else {
							markerTypes[i] = 0;
							options.icon(markerIcon);
						}

					}

					options.position(latLng);
					String markerTitle = "";
					// Kind 3 never falls on the last point, so i + 1 is in range. The gap splits
					// into days, hours and leftover minutes: 1500 minutes gives day 1, hour (1500
					// - 1440) / 60 = 1, minutes 0. The hour part is dropped only when both day and
					// hour are zero. Start and end times are the text after the first space of
					// each position time.
					if (markerTypes[i] == 3) {
						min = timeDifference(trackPoints.get(i + 1).positionTime, trackPoints.get(i).positionTime) / 60000;

						long day = min / (60 * 24);
						long hour = (min - day * 24 * 60) / 60;
						String strhour = (hour <= 0 && day <= 0) ? "" : hour + getResources().getString(R.string.hour);
						String strDay = day > 0 ? day + getResources().getString(R.string.day) : "";
						String parkingTime = (strDay) + strhour + (min - (day * 24 * 60) - (hour * 60))
								+ getResources().getString(R.string.minute);

						markerTitle = (String.valueOf(trackPoints.get(i).name) + "@@" + getResources().getString(R.string.location_type) + locType + "\n"
								+ getResources().getString(R.string.startTime) + ":" + trackPoints.get(i).positionTime.split(" ")[1] + "\n" + getResources().getString(R.string.endTime) + ":"
								+ trackPoints.get(i + 1).positionTime.split(" ")[1] + "\n" + getResources().getString(R.string.parkingTime) + ":" + parkingTime);
					} else {
						// Other points show their time, their speed and a course label looked up
						// from the course string parsed as an integer; stopped points add their
						// stm minutes, split the same way.
						markerTitle = (String.valueOf(trackPoints.get(i).name) + "@@" + getResources().getString(R.string.location_type) + locType + "\n"
								+ trackPoints.get(i).positionTime + "\n" + getResources().getString(R.string.speed) + ":" + trackPoints.get(i).speed + "Km/h  "
								+ getResources().getString(R.string.course) + ":" + getResources().getString(CourseUtil.getCourseResId(Integer.parseInt(trackPoints.get(i).course))));
						if (trackPoints.get(i).isStop) {
							int day = Integer.parseInt(trackPoints.get(i).stopMinutes) / (60 * 24);
							int hour = (Integer.parseInt(trackPoints.get(i).stopMinutes) - day * 24 * 60) / 60;
							String strhour = (hour <= 0 && day <= 0) ? "" : hour + getResources().getString(R.string.hour);
							String strDay = day > 0 ? day + getResources().getString(R.string.day) : "";
							String parkingText = "\n" + getResources().getString(R.string.parkingTime) + ":"
									+ (strDay + strhour + (Integer.parseInt(trackPoints.get(i).stopMinutes) - day * 24 * 60 - hour * 60) + getResources().getString(R.string.minute));
							markerTitle = markerTitle + parkingText;
						}

					}
					options.title(markerTitle);

					// The bottom-centre anchor puts the tip of the pin on the position.
					options.anchor(0.5f, 1.0f);

					Marker marker = map.addMarker(options);
					// The snippet holds the point index as text.
					marker.setSnippet(String.valueOf(i));
					markers.add(marker);
				}
				drawRoute();
				progressSeekBar.setProgress(0);
				// Progress runs from 0 to size - 1, one step per point.
				progressSeekBar.setMax(trackPoints.size() - 1);
			} else {
				// An empty history, from no points or a non-zero state, shows a message and closes
				// the screen.
				Toast.makeText(DeviceHistoryViewG.this, R.string.no_result, 3000).show();
				finish();
				return;

			}
		} catch (JSONException e) {
			// A malformed reply is only logged; markers already added stay on the map.
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static long timeDifference(String time1, String time2) {
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = myFmt.parse(time1);
			Date d2 = myFmt.parse(time2);
			long diff = d1.getTime() - d2.getTime();
			return diff;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * point must be a valid index into both trackPoints and markers; with an empty list nothing
	 * happens.
	 */
	final void moveToPoint(int point) {

		if (trackPoints.size() > 0) {
			LatLng latLng = new LatLng(trackPoints.get(point).lat, trackPoints.get(point).lng);
			if (firstZoom) {
				firstZoom = false;
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
			} else {

				map.moveCamera(CameraUpdateFactory.newLatLng(latLng));

			}
			selectedMarker = markers.get(point);
			selectedMarker.showInfoWindow();
		}
	}

	/**
	 * One inflated pop_view is reused for every marker. Because getInfoWindow returns a view, the
	 * map uses it as the whole window and does not fall back to getInfoContents.
	 */
	class MarkerInfoAdapter implements InfoWindowAdapter {

		private final View infoView;

		public MarkerInfoAdapter() {
			infoView = getLayoutInflater().inflate(R.layout.pop_view, null);

		}

		@Override
		public View getInfoWindow(Marker marker) {
			fillInfoWindow(marker, infoView);
			return infoView;
		}

		@Override
		public View getInfoContents(Marker marker) {
			fillInfoWindow(marker, infoView);
			return infoView;
		}

		/**
		 * Text before "@@" goes to the title view and text after it to the details view; every
		 * title built in onResult contains "@@".
		 */
		private void fillInfoWindow(Marker marker, View view) {

			TextView detailsText = (TextView) view.findViewById(R.id.textcache);
			((TextView) view.findViewById(R.id.tv_title)).setText(marker.getTitle().split("@@")[0]);
			detailsText.setText(marker.getTitle().split("@@")[1]);
		}
	}

	public void drawRoute() {

		// An earlier route is hidden, not removed, before the new one is added.
		if (routeLine != null) {
			routeLine.setVisible(false);
		}

		int color = Color.rgb(42, 161, 248);
		PolylineOptions routeOptions = new PolylineOptions();
		for (int i = 0; i < trackPoints.size(); i++) {
			routeOptions.add(new LatLng(trackPoints.get(i).lat, trackPoints.get(i).lng));
		}

		// The line joins the points in list order, 8 px wide, in a fixed blue.
		routeLine = map.addPolyline(routeOptions.color(color).width(8.0f));
	}

	/**
	 * Required by OnCameraChangeListener; camera moves need no handling here.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {

	}

}

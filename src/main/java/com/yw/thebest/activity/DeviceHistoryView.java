/*
 * Shows one device's recorded track for a time range on a Baidu map. onCreate reads the start and
 * end times from the intent, wires the map and control listeners, and sends a GetDevicesHistory
 * SOAP request. The reply arrives in onResult, which fills historyPoints, draws the route line,
 * adds one marker per point and records each point's kind in markerTypes. showMarkerInfo later
 * reads those same lists by point index to centre the map and fill a popup. A playback thread is
 * started in each onResume and interrupted in onPause.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.util.CourseUtil;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//实现SoapRequest类中的接口ResultListener
public class DeviceHistoryView extends Activity implements
        SoapRequest.ResultListener {
	private TextView popupTextView;
	/**
	 * Parallel to historyPoints by index: 0 ordinary point, 1 start, 2 end, 3 a point followed by
	 * a gap of more than 10 minutes.
	 */
	private int[] markerTypes;// 标记点类型
	private MapView mapView = null;
	private ImageButton backButton;
	private View popupView;
	private String startTime, endTime;
	private List<Device> historyPoints;
	CheckBox playCheckBox;
	SeekBar playSeekBar;
	SeekBar speedSeekBar;
	Overlay routeOverlay;
	boolean isPlaying;// 是否在播放行驶记录
	private List<Marker> markers;// 标记点
	BaiduMap baiduMap;
	/**
	 * Set after a fresh result so the first point shown zooms to level 15; later calls only pan.
	 */
	boolean needsInitialZoom = false;// 下一次显示标记点信息时是否放大到15级
	private Thread playThread = null;
	Handler handler = new DeviceHistoryViewProgressHandler(this);

	/**
	 * True between onResume and onPause.
	 */
	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// Both times are read before requestHistory runs at the end of onCreate, which sends them
		// as-is.
		startTime = getIntent().getStringExtra("start");
		endTime = getIntent().getStringExtra("end");
		markers = new LinkedList<Marker>();
		historyPoints = new LinkedList<Device>();
		setContentView(R.layout.devicehistoryview);
		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(new DeviceHistoryViewCloseListener(this));
		mapView = (MapView) findViewById(R.id.bmapsView);
		baiduMap = mapView.getMap();//获取百度地图对象
		//显示比例尺
		mapView.showScaleControl(true);
		//隐藏地图自带的缩放按钮
		mapView.showZoomControls(false);
		MapStatus.Builder builder = new MapStatus.Builder();
		//初始中心点设在中国中部，缩放级别为5
		builder.target(new LatLng(35.915, 112.4035)).zoom(5.0f);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		//标记点点击监听
		baiduMap.setOnMarkerClickListener(new DeviceHistoryViewMarkerClickListener(this));
		playCheckBox = (CheckBox) findViewById(R.id.checkBox_play);
		playCheckBox.setOnCheckedChangeListener(new DeviceHistoryViewPlayCheckListener(this));
		playSeekBar = (SeekBar) findViewById(R.id.seekBar_play);
		speedSeekBar = (SeekBar) findViewById(R.id.seekBar_Speed);

		playSeekBar.setOnSeekBarChangeListener(
				new DeviceHistoryViewSeekBarListener(this)
		);

		findViewById(R.id.button_zoomin).setOnClickListener(
				new DeviceHistoryViewZoomInListener(this)
		);

		findViewById(R.id.button_zoomout).setOnClickListener(
				new DeviceHistoryViewZoomOutListener(this)
		);

		CheckBox ckb = (CheckBox) findViewById(R.id.checkBox_maptype);
		ckb.setOnCheckedChangeListener(
				new DeviceHistoryViewMapTypeListener(this)
		);

		// Sent last, so the map, markers' click listener and seek bar already exist when onResult
		// uses them.
		requestHistory();// 请求历史轨迹数据

	}

	/**
	 * 将历史轨迹点连成折线
	 */
	public void drawRoute() {
		// A polyline needs at least two points; with fewer, no line is drawn.
		if (historyPoints.size() < 2)
			return;
		// Removing the previous overlay keeps repeated calls from stacking several route lines.
		if (routeOverlay != null)
			routeOverlay.remove();
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < historyPoints.size(); i++) {
			points.add(new LatLng(historyPoints.get(i).lat,
					historyPoints.get(i).lng));
		}
		PolylineOptions option = new PolylineOptions().points(points)
				.color(Color.rgb(42, 161, 248)).width(8);
		routeOverlay = baiduMap.addOverlay(option);
	}

	private void requestHistory() {
		// Clearing here empties the list while the request is pending; onResult clears it again
		// before refilling.
		historyPoints.clear();
		SoapRequest request = new SoapRequest(this,
				0, true, "GetDevicesHistory");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", UserSession.getInstance(this).getDeviceId());
		params.put("StartTime", startTime);
		params.put("EndTime", endTime);
		params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		params.put("ShowLBS", getIntent().getBooleanExtra("showlbs", false) ? 1 : 0);
		params.put("MapType", "Baidu");
		params.put("SelectCount", 10000);
		// Registering this activity means the parsed reply is handled in onResult.
		request.addListener(this);//注册结果回调
		request.execute(params);
	}

	@Override
	protected void onDestroy() {
		mapView.clearAnimation();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Unchecking play before the thread is interrupted stops playback while the activity is
		// hidden.
		playCheckBox.setChecked(false);
		if (playThread != null)
			playThread.interrupt();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		// A new thread is created on every resume, since the one from the last pause was
		// interrupted.
		playThread = new Thread(new DeviceHistoryViewPlaybackRunnable(this));
		playThread.start();
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onResult(String method, int type, String result) {
		try {
			JSONObject jobject = new JSONObject(result);
			// The reply replaces any earlier points rather than adding to them.
			historyPoints.clear();
			// Only state 0 yields points; any other state leaves the list empty and ends the
			// screen below.
			if (jobject.getInt("state") == 0) {
				JSONArray array = jobject.getJSONArray("devices");
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject item = array.getJSONObject(i);
					Device device = new Device();
					device.id = UserSession.getInstance(this).getDeviceId();
					device.name = UserSession.getInstance(this).getSelectedDeviceName();
					device.positionTime = item.getString("pt");
					device.lng = Double.parseDouble(item.getString("lng"));
					device.lat = Double.parseDouble(item.getString("lat"));
					device.course = item.getString("c");
					device.speed = Double.parseDouble(item.getString("s"));
					device.isStop = item.getInt("stop") == 1 ? true : false;
					device.locationType = item.getInt("g");
					device.stopMinutes = item.getString("stm");
					// Status 2 marks a stopped point and 1 a moving one.
					if (device.isStop) {
						device.status = 2;
					} else {
						device.status = 1;
					}
					historyPoints.add(device);
				}
			}
			// An empty result, from a non-zero state or an empty devices array, shows a message
			// and closes the activity.
			if (historyPoints.size() == 0) {
				Toast.makeText(this, R.string.no_result, 3000).show();
				finish();
				return;
			}
			drawRoute();
			BitmapDescriptor pointIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.marker);
			markerTypes = new int[historyPoints.size()];
			for (int i = 0; i < historyPoints.size(); i++) {
				LatLng latlng = new LatLng(historyPoints.get(i).lat,
						historyPoints.get(i).lng);
				//与下一点间隔超过10分钟的点标为停留点
				long time = 0;
				// The last point has no successor, so its gap stays 0 and it can never be a stop
				// point.
				if (i < historyPoints.size() - 1)
					time = timeDifference(historyPoints.get(i + 1).positionTime,
							historyPoints.get(i).positionTime);
				BitmapDescriptor descriptor = pointIcon;
				if (i == 0) {
					markerTypes[i] = 1;
					// A start point with a long gap becomes type 3 but keeps the start icon. The
					// gap is cut down to whole minutes first: 10 min 59 s is 659000 ms, which
					// gives 10, not over 10, while 12 minutes gives 12 and counts as a stop.
					if (time / 1000 / 60 > 10)
						markerTypes[i] = 3;
					descriptor = BitmapDescriptorFactory
							.fromResource(R.drawable.start_point);
				} else if (i == historyPoints.size() - 1) {
					markerTypes[i] = 2;
					descriptor = BitmapDescriptorFactory
							.fromResource(R.drawable.end_point);
				} else if (time / 1000 / 60 > 10) {
					markerTypes[i] = 3;
					descriptor = BitmapDescriptorFactory
							.fromResource(R.drawable.midd_point);
				} else {
					markerTypes[i] = 0;
				}
				MarkerOptions overlayOptions = new MarkerOptions()
						.position(latlng).flat(true).perspective(true)
						.icon(descriptor);
				Marker marker = (Marker) baiduMap.addOverlay(overlayOptions);
				// The title holds the point's index as text, which ties each marker back to
				// historyPoints and markerTypes.
				marker.setTitle(String.valueOf(i));
				markers.add(marker);
			}
			needsInitialZoom = true;
			playSeekBar.setProgress(0);
			// With 50 points the bar runs 0 to 49, so each progress value is a valid point index.
			playSeekBar.setMax(historyPoints.size() - 1);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns time1 minus time2 in milliseconds, both in yyyy-MM-dd HH:mm:ss form; if either fails
	 * to parse it returns 0, which callers treat as no gap.
	 */
	public static long timeDifference(String time1, String time2) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long difference = 0;
		try {
			Date d1 = simpleDateFormat.parse(time1);
			Date d2 = simpleDateFormat.parse(time2);

			difference = d1.getTime() - d2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return difference;
	}

	/**
	 * 地图标记点信息显示
	 * 
	 * @param id 轨迹点下标
	 */
	void showMarkerInfo(int id) {
		// Out-of-range indexes and an empty track are ignored silently.
		if (historyPoints.size() > 0 && id >= 0 && id < historyPoints.size()) {
			LatLng point = new LatLng(historyPoints.get(id).lat,
					historyPoints.get(id).lng);
			if (needsInitialZoom) {
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(point).zoom(15.0f);
				baiduMap.setMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
				needsInitialZoom = false;
			} else {
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(point);
				baiduMap.setMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
			}
			String gpsType = "";
			switch (historyPoints.get(id).locationType) {
			case 0:
				gpsType = "LBS";
				break;
			case 1:
				gpsType = "GPS";
				break;
			case 2:
				gpsType = "WIFI";
				break;
			default:
				break;
			}
			String description = "";
			// Type 3 is only set when a following point exists, so id + 1 is in range here. The
			// stay runs from this point's time to the next one's.
			if (markerTypes[id] == 3) {
				Device stopPoint = historyPoints.get(id);
				long difference = timeDifference(historyPoints.get(id + 1).positionTime,
						stopPoint.positionTime);
				difference = difference / 1000 / 60;
				String tip = "";
				// Minutes split into days, hours and minutes: 1500 minutes gives 1 day, 1 hour, 0
				// minutes.
				long day = (difference) / 1440;
				long hour = (difference - day * 24 * 60) / 60;
				long min = (difference - day * 24 * 60 - hour * 60);
				tip += day > 0 ? day + getResources().getString(R.string.day)
						: "";
				// Hours are shown when non-zero or when days are shown, so 1440 minutes reads as 1
				// day 0 hours 0 minutes, while 45 minutes reads as just 45 minutes.
				tip += hour > 0 || day > 0 ? hour
						+ getResources().getString(R.string.hour) : "";
				tip += min + getResources().getString(R.string.minute);
				description = getResources().getString(R.string.location_type)
						+ gpsType
						+ "\n"
						+ getResources().getString(R.string.startTime)
						+ ":"
						+ stopPoint.positionTime.split(" ")[1]
						+ "\n"
						+ getResources().getString(R.string.endTime)
						+ ":"
						+ historyPoints.get(id + 1).positionTime.split(" ")[1]
						+ "\n"
						+ getResources().getString(R.string.parkingTime)
						+ ":" + tip;
			} else {
				description = getResources().getString(R.string.location_type)
						+ gpsType
						+ "\n"
						+ historyPoints.get(id).positionTime
						+ "\n"
						+ getResources().getString(R.string.speed)
						+ ":"
						+ historyPoints.get(id).speed
						+ "Km/h  "
						+ getResources().getString(R.string.course)
						+ ":"
						+ getResources().getString(
								CourseUtil.getCourseResId(Integer
										.parseInt(historyPoints.get(id).course)));
				if (historyPoints.get(id).isStop) {
					// Uses the server-reported stop length instead of the gap to the next point;
					// for example "130" gives 0 days, 2 hours, 10 minutes.
					int day = Integer.parseInt(historyPoints.get(id).stopMinutes) / 1440;
					int hour = (Integer.parseInt(historyPoints.get(id).stopMinutes) - day
							* 24 * 60)
							/ 60;
					int min = Integer.parseInt(historyPoints.get(id).stopMinutes) - day
							* 24 * 60 - hour * 60;
					String tip = "";
					tip += day > 0 ? day + getResources().getString(R.string.day)
							: "";
					tip += hour > 0 || day > 0 ? hour
							+ getResources().getString(R.string.hour) : "";
					tip += min + getResources().getString(R.string.minute);
					description += "\n"
							+ getResources().getString(R.string.parkingTime)
							+ ":" + tip;
				}
			}

			MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
			builder.position(point);
			// A negative offset of 30 dp lifts the popup above the marker's position.
			builder.yOffset(-dipToPx(30.0f));
			builder.align(4, 16);
			builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
			// The popup is inflated and added once, then only its text and position are updated,
			// so the title set here is the first shown point's device name.
			if (popupView == null) {
				popupView = getLayoutInflater().inflate(R.layout.pop_view,
						null);
				popupTextView = (TextView) popupView
						.findViewById(R.id.textcache);
				TextView title = (TextView) popupView
						.findViewById(R.id.tv_title);
				popupTextView.setText(description);
				title.setText(historyPoints.get(id).name);
				mapView.addView(popupView, builder.build());
			} else {
				popupTextView.setText(description);
				mapView.updateViewLayout(popupView, builder.build());
			}
		}
	}

	public int dipToPx(float dip) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 30 dp at density 1.5 is 45.5, giving 45.
		return (int) (dip * scale + 0.5f);
	}

}

/*
 * Keeps a live map of all the user's devices. onResume resets the countdown, sends
 * countdownHandler a tick and starts MonitoringGTickRunnable on a new thread, and refresh sends
 * GetMonitorByUserID with a callback. onResult runs on the request's worker thread: it parses the
 * devices, swaps in the new list and sends markerHandler a message so markers are redrawn on the
 * main thread. Tapping a marker goes through showDevice, which selects and follows the device and
 * starts a geocode whose address MonitoringGTitleHandler shows. Fields such as devices, markers,
 * selectedMarker, followMode and fitBounds are shared with these handler classes, and onPause
 * stops the tick thread.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google map of all the user's devices from GetMonitorByUserID, refreshed every refreshSeconds. A
 * tapped marker opens its info window, selects the device and shows its address.
 */
public class MonitoringG extends Activity implements SoapRequest.ResultListener {

	GoogleMap googleMap;
	/** the "name:address" line of the selected device */
	TextView titleText;
	TextView refreshText;

	/**
	 * Written on the request's worker thread and read on the main thread, so each reply replaces
	 * the whole list instead of editing it.
	 */
	volatile List<Device> devices = new LinkedList<Device>();
	/**
	 * Looked up by a marker's snippet in showDevice; a snippet with no entry makes a tap do
	 * nothing.
	 */
	Map<String, Device> devicesById = new HashMap<String, Device>();
	/** markers by device id, the id also being each marker's snippet */
	Map<String, Marker> markers = new HashMap<String, Marker>();
	/**
	 * Its snippet identifies the selected device in every later reply.
	 */
	Marker selectedMarker;
	boolean infoWindowShown = false;
	LatLng selectedLocation;
	/**
	 * 2 keeps the camera on the selected device; 0 lets fitBounds fit all devices once.
	 */
	int followMode = 0;
	boolean fitBounds = true;

	int refreshSeconds = 15;
	int countdown = 15;
	/**
	 * A new thread each onResume, interrupted in onPause.
	 */
	private Thread refreshThread = null;
	Handler countdownHandler = new MonitoringGCountdownHandler(this);

	/**
	 * Only the first refresh and one after the refresh button show the loading dialog.
	 */
	boolean forceRefresh = true;
	/**
	 * When true, the next address lookup shows the loading text first.
	 */
	boolean addressPending = true;

	private Handler markerHandler = new MonitoringGMarkerHandler(this);
	Handler titleHandler = new MonitoringGTitleHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitoringg);
		findViewById(R.id.button_back).setOnClickListener(new MonitoringGCloseListener(this));
		findViewById(R.id.button_refresh).setOnClickListener(new MonitoringGRefreshListener(this));
		((CheckBox) findViewById(R.id.checkBox_maptype)).setOnCheckedChangeListener(new MonitoringGMapTypeListener(this));
		refreshText = (TextView) findViewById(R.id.textView_timeout);
		titleText = (TextView) findViewById(R.id.textView_address);
		// The address line shows once a device is tapped.
		titleText.setVisibility(View.GONE);
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.setInfoWindowAdapter(new PopupInfoAdapter());
		googleMap.setOnMarkerClickListener(new MonitoringGMarkerClickListener(this));
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		// Fixed starting view, used until the devices are fitted.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.915, 112.4035), 5));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A countdown of 1 plus a tick refreshes at once.
		countdown = 1;
		countdownHandler.sendEmptyMessage(0);
		refreshThread = new Thread(new MonitoringGTickRunnable(this));
		refreshThread.start();
		// The my-location layer waits for a location permission.
		if (DeviceTrackingG.hasLocationPermission(this))
			googleMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onPause() {
		if (refreshThread != null) {
			refreshThread.interrupt();
		}
		// The my-location layer is switched off while paused and switched back on in onResume only
		// if the permission is there.
		googleMap.setMyLocationEnabled(false);
		super.onPause();
	}

	/**
	 * The reply comes back on the request's worker thread.
	 */
	final void refresh() {
		SoapRequest request = new SoapRequest(this, 0, forceRefresh, "GetMonitorByUserID");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", UserSession.getInstance(this).getUserId());
		params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
		params.put("MapType", "Google");
		params.put("Language", getResources().getConfiguration().locale.getLanguage());
		request.addListener(this);
		request.executeWithCallback(params);
		// Cleared after the first request, so timed refreshes run without the loading dialog.
		forceRefresh = false;
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONArray list = json.getJSONArray("devices");
			// Parsed into a new list so no reader sees a half-filled one, and the selected device
			// is found in the same pass.
			List<Device> parsed = new LinkedList<Device>();
			Device selected = null;
			for (int i = 0; i < list.length(); i++) {
				Device device = Monitoring.readDevice(list.getJSONObject(i));
				// Matches by text: device id 42 becomes "42" and must equal the selected marker's
				// snippet.
				if (selectedMarker != null && String.valueOf(device.id).equals(selectedMarker.getSnippet())) {
					selected = device;
				}
				parsed.add(device);
			}
			// The whole list is swapped in before the markers are redrawn.
			devices = parsed;
			markerHandler.sendEmptyMessage(0);
			// The address is refreshed only while the info window is open and the selected device
			// is still in the reply, using its new position.
			if (infoWindowShown && selected != null) {
				requestAddress(selected.lat, selected.lng);
			}
		} catch (JSONException e) {
			// A reply that is not the expected JSON leaves the old list and markers in place.
			e.printStackTrace();
		}
	}

	/**
	 * Geocodes on a new thread; MonitoringGTitleHandler shows the result. Safe from any thread.
	 */
	final void requestAddress(double lat, double lng) {
		// Only the first lookup after a selection shows the loading text; later ones keep the old
		// address until the new one arrives.
		if (addressPending) {
			titleHandler.obtainMessage(0, getResources().getString(R.string.loading)).sendToTarget();
		}
		// Geocoder lookups block, so each one runs on its own thread.
		new Thread(new MonitoringGGeocodeTask(this, lat, lng)).start();
		addressPending = false;
	}

	/**
	 * Selects the device of a tapped marker, as Monitoring.showDevice does, and follows it.
	 */
	final void showDevice(Marker marker) {
		Device device = devicesById.get(marker.getSnippet());
		if (device == null) {
			return;
		}
		followMode = 2;
		selectedMarker = marker;
		infoWindowShown = true;
		selectedLocation = new LatLng(device.lat, device.lng);

		Monitoring.selectDevice(this, device);

		titleText.setVisibility(View.VISIBLE);
		// Set again so the new device's address starts from the loading text instead of the
		// previous device's address.
		addressPending = true;
		requestAddress(device.lat, device.lng);
		marker.showInfoWindow();
		// newLatLng centres on the device and keeps the current zoom.
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(selectedLocation));
	}

	/**
	 * Fits the camera to every device, 50 px in from the edges.
	 */
	final void fitMapToDevices() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Needs at least one device, since bounds cannot be built from an empty builder.
		for (int i = 0; i < devices.size(); i++) {
			builder.include(new LatLng(devices.get(i).lat, devices.get(i).lng));
		}
		googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	/**
	 * Draws an unattached view at its natural size; the bitmap is the view's drawing cache.
	 */
	static Bitmap viewToBitmap(View view) {
		// UNSPECIFIED in both directions lets the view take the size its own layout asks for,
		// which layout then applies from the origin.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks before leaving the app; repeats of a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.sure_to_exit);
				builder.setTitle(R.string.notice);
				builder.setPositiveButton(R.string.confirm, new MonitoringGExitListener(this));
				builder.setNegativeButton(R.string.cancel, new MonitoringGDismissListener(this));
				builder.create().show();
			}
			// Returns true for repeats too, so a held back key never reaches the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The marker title is "name@@details"; one view serves every marker.
	 */
	class PopupInfoAdapter implements InfoWindowAdapter {

		/**
		 * Inflated once with no parent; each marker's text overwrites the previous one.
		 */
		private final View popupView = getLayoutInflater().inflate(R.layout.pop_view, null);

		@Override
		public View getInfoWindow(Marker marker) {
			// A title of "Car 1@@Speed 40" gives "Car 1" and "Speed 40"; without "@@" the second
			// line is empty.
			String[] parts = marker.getTitle().split("@@");
			((TextView) popupView.findViewById(R.id.tv_title)).setText(parts[0]);
			((TextView) popupView.findViewById(R.id.textcache)).setText(parts.length > 1 ? parts[1] : "");
			return popupView;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Because getInfoWindow never returns null, the map uses it for the whole window and
			// this method is not consulted.
			return getInfoWindow(marker);
		}
	}
}

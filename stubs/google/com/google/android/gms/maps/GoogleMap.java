// Stand-in for Google Maps' GoogleMap (old getMap() API): camera, markers, polylines, info windows and the my-location fix, callbacks on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	static final float MIN_ZOOM = 2, MAX_ZOOM = 21;
	/** How often the my-location layer reads the last known location, in ms. */
	static final long LOCATION_INTERVAL = 1000;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final Handler handler = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	final MarkerHost host = new MarkerHost(this);
	private final UiSettings uiSettings = new UiSettings(this);
	private final Runnable cameraTask = new CameraChangeTask(this);
	private final Runnable locationTask = new MyLocationTask(this);
	MapSurface surface;
	CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
	private CameraPosition reportedCamera = camera;
	private boolean cameraPosted;
	int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private Location lastLocation;
	Marker infoMarker;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener cameraChangeListener;
	private OnMyLocationChangeListener myLocationChangeListener;
	private OnMarkerClickListener markerClickListener;

	GoogleMap() {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		// Only the background colour changes in this stub; no map tiles are drawn for any type,
		// unlike Google Maps.
		mapType = type;
		redraw();
	}

	/** While enabled, the newest last known location of the system LocationManager is delivered when it changes. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		lastLocation = null;
		handler.removeCallbacks(locationTask);
		if (enabled) {
			handler.post(locationTask);
		}
	}

	/** Applies at once; onCameraChange follows on the main looper. */
	public void moveCamera(CameraUpdate update) {
		CameraPosition next = update.apply(camera, width(), height());
		next = CameraPosition.fromLatLngZoom(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
		if (next.equals(camera)) {
			return;
		}
		camera = next;
		if (surface != null) {
			surface.requestLayout();
		}
		redraw();
		if (!cameraPosted) {
			cameraPosted = true;
			handler.post(cameraTask);
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, width(), height());
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, host);
		markers.add(marker);
		redraw();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options, host);
		polylines.add(line);
		redraw();
		return line;
	}

	/** Gives the map its view (null when the view goes). */
	void attach(MapSurface view) {
		handler.removeCallbacks(locationTask);
		surface = view;
		if (view != null && myLocationEnabled) {
			handler.post(locationTask);
		}
	}

	int width() {
		return surface == null ? 0 : surface.getWidth();
	}

	int height() {
		return surface == null ? 0 : surface.getHeight();
	}

	void redraw() {
		if (surface != null) {
			surface.invalidate();
		}
	}

	/** Run by CameraChangeTask: reports the camera if it differs from the one last reported. */
	void reportCamera() {
		cameraPosted = false;
		if (!camera.equals(reportedCamera)) {
			reportedCamera = camera;
			if (cameraChangeListener != null) {
				cameraChangeListener.onCameraChange(camera);
			}
		}
	}

	/** Run by MyLocationTask every LOCATION_INTERVAL while enabled and shown. */
	void checkMyLocation() {
		if (!myLocationEnabled || surface == null) {
			return;
		}
		// This stub polls the last known locations every LOCATION_INTERVAL instead of requesting
		// updates, so it never starts a location provider itself, and no my-location dot is drawn
		// as in Google Maps.
		handler.postDelayed(locationTask, LOCATION_INTERVAL);
		Location location = lastKnownLocation(surface.getContext());
		if (location != null && !sameFix(location, lastLocation)) {
			lastLocation = location;
			if (myLocationChangeListener != null) {
				myLocationChangeListener.onMyLocationChange(location);
			}
		}
	}

	private static Location lastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getAllProviders()) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	private static boolean sameFix(Location a, Location b) {
		return b != null && a.getTime() == b.getTime() && a.getLatitude() == b.getLatitude()
				&& a.getLongitude() == b.getLongitude() && String.valueOf(a.getProvider()).equals(String.valueOf(b.getProvider()));
	}

	void showInfoWindow(Marker marker) {
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) {
				// The contents view is shown as it is, with none of the default window frame and
				// background that Google Maps keeps around getInfoContents.
				view = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (view == null && marker.getTitle() == null) {
			return;
		}
		infoMarker = marker;
		if (surface != null) {
			surface.showInfo(view, marker);
		}
	}

	void hideInfoWindow(Marker marker) {
		if (infoMarker == marker) {
			infoMarker = null;
			if (surface != null) {
				surface.hideInfo();
			}
		}
	}

	/** A tap on the view: the topmost visible marker within touchRadius is clicked, else the info window closes. */
	void tap(float x, float y, float touchRadius) {
		Projection projection = getProjection();
		Marker hit = null;
		for (int i = markers.size() - 1; i >= 0 && hit == null; i--) {
			Marker m = markers.get(i);
			if (m.isVisible() && m.getPosition() != null) {
				Point p = projection.toScreenLocation(m.getPosition());
				if (Math.hypot(p.x - x, p.y - y) <= touchRadius) {
					hit = m;
				}
			}
		}
		if (hit == null) {
			if (infoMarker != null) {
				hideInfoWindow(infoMarker);
			}
			return;
		}
		// As the SDK does: unless the listener consumes the click, centre on the marker and open its window.
		if (markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
			return;
		}
		moveCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
		hit.showInfoWindow();
	}

	/** A drag on the view by (dx, dy) pixels moves the map with the finger. */
	void pan(float dx, float dy) {
		LatLng target = getProjection().fromScreenLocation(new Point(Math.round(width() / 2f - dx), Math.round(height() / 2f - dy)));
		moveCamera(CameraUpdateFactory.newLatLng(target));
	}
}

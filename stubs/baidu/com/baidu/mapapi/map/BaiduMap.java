// Stand-in for the Baidu Map SDK's BaiduMap: keeps the map status, overlays and listeners; draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	static final float MIN_ZOOM = 4f;
	static final float MAX_ZOOM = 21f;
	/** The world is 256 * 2^zoom px wide (Web-Mercator tile size). */
	private static final double WORLD_TILE = 256.0;

	final MapView view;
	final Handler handler = new Handler(Looper.getMainLooper());
	final List<Overlay> overlays = new ArrayList<Overlay>();
	MapStatus status;
	int mapType = MAP_TYPE_NORMAL;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	OnMapStatusChangeListener statusListener;
	OnMapLoadedCallback loadedCallback;
	OnMarkerClickListener markerClickListener;
	/** Set once the view first has a size. */
	boolean loaded;
	/** A status-change report is waiting on the main looper. */
	boolean statusPosted;
	boolean destroyed;

	BaiduMap(MapView view) {
		this.view = view;
		status = statusAt(new LatLng(39.915, 116.404), 12f);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChangeStart(MapStatus status, int reason);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		/** false lets the map do its default handling (nothing here). */
		boolean onMarkerClick(Marker marker);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	/** Applies the update at once (no animation); listeners hear of a real change later, on the main looper. */
	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : status.target;
		float zoom = Float.isNaN(update.zoom) ? status.zoom : update.zoom;
		if (update.fit != null) {
			LatLng ne = update.fit.northeast, sw = update.fit.southwest;
			// A box built from no points leaves the map where it is.
			if (ne == null || sw == null) return;
			target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
			// The largest zoom at which the box fits the view; a single point gets the maximum zoom.
			double pixelsPerDegree = Math.min(width() / (ne.longitude - sw.longitude),
					height() * cosLat(target.latitude) / (ne.latitude - sw.latitude));
			zoom = (float) (Math.log(pixelsPerDegree * 360.0 / WORLD_TILE) / Math.log(2));
		}
		apply(statusAt(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom))));
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** The callback runs once the MapView has been laid out with a size (at once if it already has been). */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded && callback != null && !destroyed) handler.post(new MapLoadedDispatch(this));
	}

	/** The listener hears of taps on the MapView over a marker's icon. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** No info window is ever shown by the stand-in. */
	public void hideInfoWindow() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only stored; Baidu's map then draws the user's location layer from the data set.
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMapType(int type) {
		// Only stored; Baidu's map switches to satellite tiles for MAP_TYPE_SATELLITE.
		mapType = type;
	}

	/** A MarkerOptions gives a Marker; other options a plain Overlay. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	/** The view's size changed: the visible box follows, and the first size means the map is loaded. */
	void sizeChanged() {
		apply(statusAt(status.target, status.zoom));
		if (!loaded && view.getWidth() > 0 && view.getHeight() > 0) {
			loaded = true;
			if (loadedCallback != null && !destroyed) handler.post(new MapLoadedDispatch(this));
		}
	}

	void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}

	/** A tap at (x, y) in the view clicks the topmost marker whose icon (anchored bottom-centre) is there. */
	void tap(float x, float y) {
		if (markerClickListener == null || destroyed) return;
		float least = 24 * view.getResources().getDisplayMetrics().density;
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (!(overlays.get(i) instanceof Marker) || ((Marker) overlays.get(i)).position == null) continue;
			Marker marker = (Marker) overlays.get(i);
			float w = least, h = least;
			try {
				Drawable icon = marker.icon == null ? null : view.getContext().getDrawable(marker.icon.resourceId);
				if (icon != null) {
					w = Math.max(w, icon.getIntrinsicWidth());
					h = Math.max(h, icon.getIntrinsicHeight());
				}
			} catch (Resources.NotFoundException e) {
				// keep the least touch size
			}
			float[] p = toScreen(marker.position);
			if (Math.abs(x - p[0]) <= w / 2 && y <= p[1] && y >= p[1] - h) {
				handler.post(new MarkerClickDispatch(this, marker));
				return;
			}
		}
	}

	/** Where a point lies in the view, in px from its top-left corner (the centre for null). */
	float[] toScreen(LatLng point) {
		if (point == null) point = status.target;
		double lngPerPx = degreesPerPixel(status.zoom);
		double latPerPx = lngPerPx * cosLat(status.target.latitude);
		return new float[] {
				(float) (width() / 2 + (point.longitude - status.target.longitude) / lngPerPx),
				(float) (height() / 2 - (point.latitude - status.target.latitude) / latPerPx)};
	}

	private void apply(MapStatus next) {
		if (same(status, next)) return;
		status = next;
		view.requestLayout();
		if (!statusPosted && !destroyed) {
			statusPosted = true;
			handler.post(new MapStatusDispatch(this));
		}
	}

	/**
	 * The status at a centre and zoom: a simple projection, equal ground scale both ways at the
	 * centre's latitude, so the visible box spans the view's size in pixels.
	 */
	private MapStatus statusAt(LatLng target, float zoom) {
		// Baidu's map uses a Mercator projection; here degrees per pixel stay fixed across the
		// view, scaled only at the centre's latitude.
		double lngPerPx = degreesPerPixel(zoom);
		double latPerPx = lngPerPx * cosLat(target.latitude);
		double[] lat = around(target.latitude, latPerPx * height() / 2);
		double[] lng = around(target.longitude, lngPerPx * width() / 2);
		LatLngBounds bound = new LatLngBounds.Builder().include(new LatLng(lat[1], lng[1]))
				.include(new LatLng(lat[0], lng[0])).build();
		return new MapStatus(target, zoom, bound);
	}

	/** {centre - half, centre + half}, nudged by an ulp or two so that their midpoint is exactly the centre. */
	private static double[] around(double centre, double half) {
		double low = centre - half, high = centre + half;
		for (int i = 0; i < 8 && (low + high) / 2 != centre; i++) {
			boolean up = (low + high) / 2 < centre;
			if (Math.abs(low) < Math.abs(high)) low = up ? Math.nextUp(low) : Math.nextDown(low);
			else high = up ? Math.nextUp(high) : Math.nextDown(high);
		}
		return new double[] {low, high};
	}

	private static boolean same(MapStatus a, MapStatus b) {
		return a.zoom == b.zoom && a.target.latitude == b.target.latitude && a.target.longitude == b.target.longitude
				&& a.bound.northeast.latitude == b.bound.northeast.latitude
				&& a.bound.northeast.longitude == b.bound.northeast.longitude
				&& a.bound.southwest.latitude == b.bound.southwest.latitude
				&& a.bound.southwest.longitude == b.bound.southwest.longitude;
	}

	private static double degreesPerPixel(float zoom) {
		return 360.0 / (WORLD_TILE * Math.pow(2, zoom));
	}

	private static double cosLat(double latitude) {
		return Math.cos(Math.toRadians(Math.min(85.0, Math.abs(latitude))));
	}

	/** The view's size, or the screen's before the first layout. */
	private double width() {
		return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	private double height() {
		return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
	}
}

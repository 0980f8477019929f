// Stand-in for the Baidu Location SDK's LocationClient: delivers the system LocationManager's last known fix every scan span.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	final Runnable tick = new LocationTick(this);
	LocationClientOption option = new LocationClientOption();
	boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** The first scan runs soon after, on the main looper; then one every scan span until stop(). */
	public void start() {
		if (started) return;
		started = true;
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	/** May be called again, and from inside a listener. */
	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	/** Delivers the newest last-known fix of any readable provider (nothing when there is none). */
	void scan() {
		if (!started) return;
		Location fix = lastKnownLocation();
		// With no fix nothing is delivered; Baidu's client instead delivers a BDLocation whose
		// location type marks the failure.
		if (fix != null) {
			BDLocation location = new BDLocation(fix);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
		handler.removeCallbacks(tick);
		if (started && option.scanSpan >= 1000) handler.postDelayed(tick, option.scanSpan);
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) return null;
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
			} catch (SecurityException e) {
				// a provider the app may not read
			}
		}
		return best;
	}
}

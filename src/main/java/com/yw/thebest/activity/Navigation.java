/*
 * Starts from requestTracking with itself as listener and shows no layout. onResult picks the
 * phone's newest last-known location, builds a driving-direction intent from it to the device's
 * reported position, and starts it when the map app is installed. Every outcome ends in finish.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import org.json.JSONObject;

/**
 * Hands a route from the phone to the selected device over to the Baidu Maps app, then closes.
 */
public class Navigation extends Activity implements SoapRequest.ResultListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The device end comes from GetTracking in Baidu coordinates.
		PanoView.requestTracking(this, this);
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			Location me = lastKnownLocation();
			// A non-zero state is treated as no result.
			if (json.getInt("state") != 0) {
				Toast.makeText(this, R.string.no_result, 3000).show();
			} else if (me == null) {
				Toast.makeText(this, R.string.navigation_no_location, 3000).show();
			} else {
				// The same direction intent DeviceTracking's navigation button builds.
				Intent bdIntent = Intent.getIntent("intent://map/direction?origin=latlng:" + me.getLatitude() + "," + me.getLongitude() + "|name:我的位置&destination=latlng:" + json.getString("lat") + "," + json.getString("lng") + "|name:" + UserSession.getInstance(this).getSelectedDeviceName() + "&mode=driving" +
						"&src=Fw|GPS" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// The intent is started only when that package is present; otherwise a toast asks
				// for it to be installed.
				if (DeviceTracking.isAppInstalled(this, "com.baidu.BaiduMap")) {
					startActivity(bdIntent);
				} else {
					Toast.makeText(this, R.string.navigation_install_baidu_map, 3000).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every branch and after any exception, so the screen never stays open.
		finish();
	}

	/**
	 * The newest last-known fix of any provider; null without one or without the permission.
	 */
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		// Only enabled providers are asked.
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				// Keeps the fix with the largest timestamp, so a gps fix at time 1000 loses to a
				// network fix at 2000.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// A provider refused for lack of permission is skipped and the loop goes on.
				e.printStackTrace();
			}
		}
		return best;
	}
}

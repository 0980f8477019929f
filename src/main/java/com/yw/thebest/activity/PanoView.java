/*
 * Shows the selected device's name as title and a Baidu street view at its last position.
 * requestTracking is static so Navigation can send the same GetTracking request with itself as
 * listener. Here the reply lands in onResult, which either places the panorama or shows a
 * no-result toast, and the back button only finishes.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Street view at the selected device's last position, taken from GetTracking in Baidu coordinates.
 */
public class PanoView extends Activity implements View.OnClickListener, SoapRequest.ResultListener {

	PanoramaView panoramaView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panoview);
		findViewById(R.id.button_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_Title)).setText(UserSession.getInstance(this).getSelectedDeviceName());
		panoramaView = (PanoramaView) findViewById(R.id.panoramaView);
		requestTracking(this, this);
	}

	/**
	 * Asks GetTracking for the selected device's last position in Baidu coordinates, as request 0;
	 * Navigation asks with it too.
	 */
	static void requestTracking(Context context, SoapRequest.ResultListener listener) {
		// Request code 0; neither listener checks the code, so the reply is handled the same way
		// either way.
		SoapRequest request = new SoapRequest(context, 0, true, "GetTracking");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", UserSession.getInstance(context).getSelectedDeviceId());
		params.put("Model", 0);
		params.put("TimeZones", UserSession.getInstance(context).getTimeZone());
		// Baidu coordinates, which both the panorama here and Navigation's route take.
		params.put("MapType", "Baidu");
		params.put("Language", context.getResources().getConfiguration().locale.getLanguage());
		request.addListener(listener);
		request.execute(params);
	}

	@Override
	public void onResult(String method, int requestCode, String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("state") == 0) {
				// The reply gives lat and lng as strings and setPanorama takes longitude first, so
				// a reply of lat 39.9 and lng 116.4 calls setPanorama(116.4, 39.9).
				panoramaView.setPanorama(Double.parseDouble(json.getString("lng")), Double.parseDouble(json.getString("lat")));
			} else {
				Toast.makeText(this, R.string.no_result, 3000).show();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged and the panorama stays empty.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		}
	}
}

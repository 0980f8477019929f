/*
 * Lists the offline city packages the map SDK offers, with each city's size and download state.
 * The MKOfflineMap manager is created in onCreate, initialised with OfflineMapStateListener before
 * the city list is read, and destroyed in onDestroy. Rows read their update info afresh on every
 * getView, so the state and item-click listeners only need notifyDataSetChanged to show progress.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.yw.thebest.R;

import java.util.List;

/**
 * The map SDK's offline city packages with their download state; a tap downloads one.
 */
public class OfflineMap extends Activity implements View.OnClickListener {

	MKOfflineMap offlineManager;
	List<MKOLSearchRecord> cities;
	BaseAdapter cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offlinemap);
		findViewById(R.id.button_back).setOnClickListener(this);
		offlineManager = new MKOfflineMap();
		offlineManager.init(new OfflineMapStateListener(this));
		// Read once here; rows change afterwards only through each city's update info.
		cities = offlineManager.getOfflineCityList();
		ListView listView = (ListView) findViewById(R.id.listView);
		cityAdapter = new CityAdapter(this);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new OfflineMapItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Releases the manager together with the activity.
		offlineManager.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		}
	}

	private class CityAdapter extends BaseAdapter {
		/**
		 * Used for inflating rows and reading strings.
		 */
		private Context context;

		public CityAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, in the order of cities.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when the list has none to reuse, so every field below is set
			// on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.offlinemap_item, parent, false);
			}
			// The size is in bytes and is shown in megabytes with one decimal, so 5242880 bytes
			// shows as 5.0 MB.
			MKOLSearchRecord city = cities.get(position);
			((TextView) convertView.findViewById(R.id.textView_name)).setText(city.cityName);
			((TextView) convertView.findViewById(R.id.textView_size)).setText(
					String.format("%.1f MB", city.size / 1048576.0));
			// No update info means the city was never started.
			MKOLUpdateElement update = offlineManager.getUpdateInfo(city.cityID);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			TextView stateText = (TextView) convertView.findViewById(R.id.textView_state);
			if (update == null) {
				stateText.setText(R.string.offlinemap_download);
				progressBar.setVisibility(View.GONE);
			} else if (update.status == MKOLUpdateElement.FINISHED) {
				stateText.setText(R.string.offlinemap_downloaded);
				progressBar.setVisibility(View.GONE);
			} else {
				// Any status other than finished shows its ratio: 37 gives the downloading text
				// followed by " 37%" and a bar at 37.
				stateText.setText(context.getString(R.string.offlinemap_downloading) + " " + update.ratio + "%");
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(update.ratio);
			}
			return convertView;
		}
	}
}

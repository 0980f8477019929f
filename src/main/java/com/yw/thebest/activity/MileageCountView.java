/*
 * Shows the report that MileageCount passes in as the JSON text extra "reports", one list row per
 * entry of its reports array. onCreate parses the array once into the reports field. The inner
 * adapter then reads rows from that field by position, so the list stays fixed for the life of the
 * screen. Each row shows the entry's name, distance, warning, stop and speed-limit counts and
 * creation time as text.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MileageCountView extends Activity implements View.OnClickListener,SoapRequest.ResultListener {
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	JSONArray reports ;
	
	private ListView listView;
	private ReportAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mileage_count_view);
		findViewById(R.id.btn_left).setOnClickListener(this);
		try {
			// A parse failure is only logged and leaves reports as it was.
			JSONObject json = new JSONObject(getIntent().getStringExtra("reports"));
			reports = json.getJSONArray("reports");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ReportAdapter(this);
		// A transparent cache hint keeps the list background from being painted over while
		// scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setTextFilterEnabled(true);
		listView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;

		}
	
	}
	/**
	 * Required by SoapRequest.ResultListener. This screen sends no requests, so the body is empty.
	 */
	@Override
	public void onResult(String method, int requestCode, String result) {
		
	}
	
	/**
	 * Adapter over the reports array. It holds the context only to inflate rows.
	 */
	private class ReportAdapter extends BaseAdapter{
		private Context context;

		public ReportAdapter(Context context) {
			this.context = context;
		}


		@Override
		public int getCount() {
			// The row count follows the length of the array read in onCreate.
			return reports.length();
		}

		@Override
		public Object getItem(int position) {
			// Both methods return the position itself. getView looks rows up in reports by
			// position rather than through getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MileageCountView.ViewHolder holder; 
			// On first use, inflates the row and caches its six TextViews in a holder. A recycled
			// row takes its holder back from the tag, so findViewById does not run on every
			// scroll.
			if(convertView==null){
				holder=new MileageCountView.ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mileage_count_item, parent, false);
		        holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
		        holder.mileageView = (TextView) convertView.findViewById(R.id.tv_mileage);
		        holder.warnCountView = (TextView) convertView.findViewById(R.id.tv_warn_count);
		        holder.stopCountView = (TextView) convertView.findViewById(R.id.tv_stop_count);
		        holder.speedLimitCountView = (TextView) convertView.findViewById(R.id.tv_speed_limit_count);
		        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
		        convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject json = reports.getJSONObject(position);
				holder.nameView.setText(json.getString("name"));
				// An empty distance string shows as "0.0 km"; any other text is shown as sent,
				// with " km" appended.
				if(!TextUtils.isEmpty(json.getString("distance"))){
					holder.mileageView.setText(json.getString("distance") + " km");
				}else{
					holder.mileageView.setText("0.0 km");
				}
				
				holder.warnCountView.setText(json.getString("warnCount"));
				holder.stopCountView.setText(json.getString("stopCount"));
				holder.speedLimitCountView.setText(json.getString("speedLimitCount"));
				holder.timeView.setText(json.getString("createDate"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	/**
	 * Holds one row's views and is stored as that row's tag.
	 */
	class ViewHolder{
		TextView nameView;
		TextView mileageView;
		TextView warnCountView;
		TextView stopCountView;
		TextView speedLimitCountView;
		TextView timeView;
	}
	
}

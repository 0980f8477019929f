/*
 * Lists the geofences of the device chosen in UserSession and keeps the list current.
 * loadGeofences sends a GetGeofence SOAP request; onResult rebuilds zones from the reply and tells
 * ZoneAdapter to redraw. A state of 2002 opens the new-fence editor, and any reply with a sequence
 * other than 0 is treated as a delete result, which reloads on success. The list is also reloaded
 * when a started activity returns result code 1, and refreshReceiver listens for the refresh
 * broadcast only between onResume and onPause.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.model.Geofence;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.SoapRequest.ResultListener;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceZone extends Activity implements ResultListener {
    private ListView listView;
    /**
     * zones is shared by onResult, which fills it, and ZoneAdapter, which reads it by position.
     */
    List<Geofence> zones;
    ZoneAdapter adapter;
    /**
     * -1 means no fence is selected; each reload resets it.
     */
    int selectedIndex = -1;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are only received while
     * the list is showing.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.devicezone);
        zones = new LinkedList<Geofence>();
        listView = (ListView) findViewById(R.id.devicezone_listView);
        adapter = new ZoneAdapter(this);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setTextFilterEnabled(true);
        listView.setClickable(true);
        listView.setOnItemClickListener(new ZoneItemClickListener(this));
        listView.setOnItemLongClickListener(new ZoneItemLongClickListener(this));
        findViewById(R.id.button_back).setOnClickListener(
                new CloseZoneListener(this));
        findViewById(R.id.button_add).setOnClickListener(new NewZoneClickListener(this));
        // The first load starts as soon as the list and its listeners are in place.
        this.loadGeofences();
    }

    private void loadGeofences() {
        selectedIndex = -1;
        SoapRequest request = new SoapRequest(this, 0, true,
                "GetGeofence");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DeviceID", UserSession.getInstance(this).getDeviceId());
        params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
        // This request asks for coordinates with map type Baidu.
        params.put("MapType", "Baidu");
        request.addListener(this);
        request.execute(params);
    }

    @Override
    public void onResult(String func, int sequence, String result) {
        if (sequence == 0) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // The list is cleared before the state check, so any state other than 0 leaves it
                // empty.
                zones.clear();
                if (jsonObj.getInt("state") == 0) {
                    JSONArray geofences = jsonObj.getJSONArray("geofences");
                    for (int i = 0, n = geofences.length(); i < n; i++) {
                        JSONObject geofence = geofences.getJSONObject(i);
                        Geofence zone = new Geofence();
                        // Coordinates, radius and time are kept as the strings received and shown
                        // as they are.
                        zone.id = geofence.getInt("geofenceID");
                        zone.name = geofence.getString("fenceName");
                        zone.longitude = geofence.getString("lng");
                        zone.latitude = geofence.getString("lat");
                        zone.radius = (geofence.getString("radius"));
                        zone.createTime = (geofence.getString("createTime"));
                        zones.add(zone);
                    }
                } else if (jsonObj.getInt("state") == 2002) {
                    Intent intent = new Intent();
                    intent.putExtra("New", true);
                    if (UserSession.getInstance(this).getMapType() == 1)
                        intent.setClass(this, DeviceZonePointG.class);
                    else
                        intent.setClass(this, DeviceZonePoint.class);
                    // Request code 0; onActivityResult reloads when the editor returns result code
                    // 1, whatever the request code.
                    startActivityForResult(intent, 0);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // The list was cleared and may be partly filled, so the adapter is told either way.
                adapter.notifyDataSetChanged();
            }
        } else {
            // A reply of "1" counts as success and reloads the list; any other number counts as
            // failure. A reply that is not a number makes parseInt throw.
            if (Integer.parseInt(result) == 1) {
                this.loadGeofences();
                Toast.makeText(this, R.string.deleteSuccess,
                        3000).show();
            } else
                Toast.makeText(this, R.string.deleteFailed,
                        3000).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 reloads the list; cancelled or other results leave it as it is.
        if (1 == resultCode) {
            this.loadGeofences();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver hears only the com.fw.gps.refresh action.
        intentFilter.addAction("com.fw.gps.refresh");
        this.registerReceiver(refreshReceiver, intentFilter);
    }

    class ZoneAdapter extends BaseAdapter {
        private Context context;

        public ZoneAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return zones.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 重写getView方法返回一个视图
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row without reusing convertView and fills it with the
            // fence's name, latitude, longitude and radius strings.
            LayoutInflater inflater = LayoutInflater.from(context);
            RelativeLayout view = (RelativeLayout) inflater.inflate(
                    R.layout.devicezone_list_item, parent, false);
            TextView nameTextView = (TextView) view
                    .findViewById(R.id.myzone_list_item_textView_name);
            nameTextView.setText(zones.get(position).name);

            TextView latTextView = (TextView) view
                    .findViewById(R.id.myzone_list_item_textView_lat);
            latTextView.setText(zones.get(position).latitude);
            TextView lngTextView = (TextView) view
                    .findViewById(R.id.myzone_list_item_textView_lng);
            lngTextView.setText(zones.get(position).longitude);
            TextView radiusTextView = (TextView) view
                    .findViewById(R.id.myzone_list_item_textView_radius);
            radiusTextView.setText(zones.get(position).radius);
            return view;
        }
    }
}

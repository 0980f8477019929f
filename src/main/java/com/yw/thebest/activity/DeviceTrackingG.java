/*
 * Shows the device chosen in UserSession on a Google map with a drawer menu, and measures how far
 * the phone is from it. onResume reads the device id, resets the countdown and pokes
 * trackingHandler, and starts a PeriodicRefreshTask thread. requestTracking sends a GetTracking
 * SOAP request, and onResult turns the reply into trackingRecord before signalling markerHandler
 * and recordHandler. The map's my-location layer calls onMyLocationChange, which updates the
 * distance label and the path line. Those steps share currentLatLng, carLatLng, pathStart,
 * gpsState and lastDistance, and initMap must run before the my-location layer is switched on.
 */
package com.yw.thebest.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.yw.thebest.R;
import com.yw.thebest.model.Device;
import com.yw.thebest.service.Alert;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.SoapRequest.ResultListener;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation only affects lint; checkPermissions still guards the runtime-permission calls
 * with its own SDK check.
 */
@TargetApi(Build.VERSION_CODES.O)
public class DeviceTrackingG extends Activity implements OnClickListener, OnMyLocationChangeListener,
        ResultListener {
    private DrawerLayout drawerLayout;
    private RelativeLayout leftDrawer;
    private View drawerView;
    /**
     * Both flags are kept by DrawerStateListener; onClick also sets drawerOpen directly so the
     * next press of btn_left toggles correctly before the callback arrives.
     */
    private boolean drawerOpen = false;
    private boolean drawerClosed = true;
    private TextView titleText;

    /**
     * gpsState copies the isGPS field of the last successful tracking reply and selects the
     * distance thresholds used by updateDistanceLabel, onMyLocationChange and drawTrackLine.
     */
    int deviceModel, gpsState;
    View markerView;
    private int deviceId = 0;
    int defaultInterval = 10;
    /**
     * onResume and the refresh button set countdown to 1 before signalling trackingHandler.
     */
    int countdown = defaultInterval;
    /**
     * onResume sets this back to true whenever it finds a different device id in UserSession.
     */
    boolean followDevice = true;
    private Thread refreshThread = null;
    /**
     * currentLatLng is the phone's position from the my-location layer and carLatLng the device's;
     * pathStart is one end of the drawn line and is set to one of those two objects.
     */
    LatLng currentLatLng, pathStart, carLatLng;
    private double lastLng, lastLat;
    /**
     * Starting at 1000 m means that, before any distance is computed, both the state-0 test (>
     * 500) and the state-2 test (> 200) treat the car as far away.
     */
    double lastDistance = 1000;

    GoogleMap map;
    private Polyline pathLine;
    TextView timeoutText, addressText;
    ImageButton refreshButton;

    Device trackingRecord;
    private int permissionRequestCode = 1;
    Marker carMarker;

    Handler trackingHandler = new RefreshCountdownHandler(
            this);

    /**
     * trackingPending is passed to the first GetTracking request and to the first one after a
     * manual refresh; addressPending makes updateAddress show the loading text only until its
     * first lookup starts.
     */
    private boolean trackingPending = true;
    private boolean addressPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.devicetrackingg);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
        titleText = (TextView) findViewById(R.id.textView_Title);
        drawerView = leftDrawer;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);
        drawerLayout.setDrawerListener(new DrawerStateListener());
        // Locked closed, the drawer can't be swiped open; btn_left opens and closes it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_refresh_loc).setOnClickListener(this);
        findViewById(R.id.rl_device_list).setOnClickListener(this);
        findViewById(R.id.rl_monitor).setOnClickListener(this);
        findViewById(R.id.rl_history).setOnClickListener(this);
        findViewById(R.id.rl_fence).setOnClickListener(this);
        findViewById(R.id.rl_mileage_count).setOnClickListener(this);
        findViewById(R.id.rl_tape).setOnClickListener(this);
        findViewById(R.id.rl_msg).setOnClickListener(this);
        findViewById(R.id.rl_alarm).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);
        findViewById(R.id.rl_logout).setOnClickListener(this);
        findViewById(R.id.rl_device_info).setOnClickListener(this);
        findViewById(R.id.rl_pwd).setOnClickListener(this);
        findViewById(R.id.rl_dmsg).setOnClickListener(this);
        refreshButton = (ImageButton) findViewById(R.id.btn_refresh_loc);
        // Until a tracking reply arrives, gpsState 0 gives the 500 m threshold.
        gpsState = 0;
        addressText = (TextView) findViewById(R.id.textView_address);
        // Placeholder text until an address lookup finishes.
        addressText.setText(UserSession.getInstance(this).getSelectedDeviceName() + ":" + getResources().getString(R.string.loading));
        timeoutText = (TextView) findViewById(R.id.textView_timeout);
        // No positions are known yet, so this call just hides the distance row.
        updateDistanceLabel();

        findViewById(R.id.btn_watchlocat).setOnClickListener(
                new MoveToLatestListener(this));
        findViewById(R.id.btn_mlocat).setOnClickListener(
                new MoveToStartListener(this));
        ((CheckBox) findViewById(R.id.checkBox_maptype))
                .setOnCheckedChangeListener(new MapTypeCheckGListener(this));

        // Login type 1 hides the device list, monitor and message entries of the drawer.
        if (UserSession.getInstance(this).getLoginType() == 1) {
            findViewById(R.id.rl_device_list).setVisibility(View.GONE);
            findViewById(R.id.rl_monitor).setVisibility(View.GONE);
            findViewById(R.id.rl_msg).setVisibility(View.GONE);
        }

        // The Alert service is started on each create; starting a service that is already running
        // does not make a second instance.
        Intent intent = new Intent();
        intent.setClass(this, Alert.class);
        startService(intent);
        checkPermissions();
    }

    private void checkPermissions()
    {
        // Below API 23 these permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the five is missing, all five are requested together.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.VIBRATE) !=
                            PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.VIBRATE
                }, permissionRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    /**
     * The my-location layer needs a location permission, fine or coarse.
     */
    static boolean hasLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void initMap() {
        // The guard means the fragment lookup and setupMap run once; later resumes reuse the same
        // map.
        if (map == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map);
            // getMap can return null, which leaves map null so the next onResume tries again.
            map = mapFragment.getMap();

            if (map != null) {
                setupMap();
            }
        }
    }

    private void setupMap() {
        map.setInfoWindowAdapter(new PopupInfoAdapter());
        map.setOnMyLocationChangeListener(this);
        // The built-in my-location button is hidden.
        map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    class PopupInfoAdapter implements InfoWindowAdapter {

        /**
         * One view is inflated per adapter and refilled for each marker, so only one info window's
         * content exists at a time.
         */
        private final View popupView = getLayoutInflater().inflate(R.layout.pop_view, null);

        @Override
        public View getInfoWindow(Marker marker) {
            // Because getInfoWindow returns a view, Maps uses it as the whole window and does not
            // consult getInfoContents.
            fillInfoWindow(marker, popupView);
            return popupView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            fillInfoWindow(marker, popupView);
            return popupView;
        }

        //this is where I am extracting all my data to the info windows
        private void fillInfoWindow(Marker marker, View popup) {
            //finding resources from my pop window
            TextView cache = (TextView) popup.findViewById(R.id.textcache);
            TextView title = (TextView) popup.findViewById(R.id.tv_title);

            //Getting entries on the markers so the info shows dynamically
            cache.setText(marker.getTitle());
            // Relies on trackingRecord having been set by a successful tracking reply before a
            // marker's window is opened.
            title.setText(trackingRecord.name);
        }

    }

    /**
     * Fits the camera around the phone's position and the path start, whichever of them are set.
     */
    final void zoomToBounds() {
        //将LatLng置于地图中心点并同时显示，
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (currentLatLng != null) {
            builder.include(currentLatLng);
        }
        if (pathStart != null) {
            builder.include(pathStart);
        }
        // In onMyLocationChange this runs right after currentLatLng is set, so the bounds hold at
        // least one point; 50 is the padding in pixels kept around them.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    final void updateDistanceLabel() {
        // Without both positions, or when the phone reports 0 or -1 for a coordinate, there is no
        // usable distance, so the row is hidden and lastDistance keeps its old value.
        if (carLatLng == null || currentLatLng == null ||
                currentLatLng.latitude == 0 || currentLatLng.longitude == 0 ||
                currentLatLng.latitude == -1 || currentLatLng.longitude == -1) {
            findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
            return;
        }

        double distance = haversineDistance(carLatLng.latitude, carLatLng.longitude, currentLatLng.latitude, currentLatLng.longitude);
        lastDistance = distance;
        // Distances of 3000 km or more hide the row. Below 1 km the wording depends on gpsState:
        // with gpsState 0, 600 m shows "600m" but 150 m shows the nearby text; with gpsState 2 the
        // cut is 200 m, and gpsState 1 always shows metres.
        if (distance < 3000000) {
            if (distance < 1000) {
                if ((gpsState == 0 && distance > 500) ||
                        gpsState == 1 ||
                        (gpsState == 2 && distance > 200)){
                    findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView_distance)).setText(getResources().getString(R.string.distance_between_you_and_car) + " " + (int)distance + "m");
                }else {
                    // The nearby branch also re-enables map scrolling.
                    findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
                    (map.getUiSettings()).setScrollGesturesEnabled(true);
                    ((TextView) findViewById(R.id.textView_distance)).setText(R.string.nearby);
                }
            } else {
                // Kilometres are truncated, not rounded: 2750 m shows "2km".
                findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textView_distance)).setText(getResources().getString(R.string.distance_between_you_and_car) + " " + (int)(distance / 1000) + "km");
            }
        } else {
            findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
        }
    }

    /**
     * Great-circle distance in metres by the haversine formula, with degrees turned to radians by
     * π/180. Example: points one degree of latitude apart on the same meridian give 2·R·asin(sin
     * 0.5°), about 111,319 m.
     */
    public static double haversineDistance(double startLatitude,
                                           double startLongitude, double destLatitude, double destLongitude) {
        // The WGS84 equatorial radius in metres, which is why the result is in metres.
        final int EARTH_RADIUS = 6378137;
        double dLatitude = Math.PI * startLatitude / 180
                - Math.PI * destLatitude / 180;
        double dLongitude = Math.PI * startLongitude / 180
                - Math.PI * destLongitude / 180;

        double distance = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(dLatitude / 2), 2)
                + Math.cos(Math.PI * startLatitude / 180) * Math.cos(Math.PI * destLatitude / 180)
                * Math.pow(Math.sin(dLongitude / 2), 2)));

        return distance;
    }

    final void requestTracking() {
        //请求当前设备的最新位置
        SoapRequest request = new SoapRequest(this, 0, trackingPending,
                "GetTracking");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DeviceID", deviceId);
        params.put("Model", 0);
        params.put("TimeZones", UserSession.getInstance(this).getTimeZone());
        params.put("MapType", "Google");
        params.put("Language", getResources().getConfiguration().locale.getLanguage());
        request.addListener(this);
        request.executeWithCallback(params);
        // Later automatic requests pass false until the refresh button sets trackingPending again.
        trackingPending = false;
    }

    final void updateAddress(double lat, double lng) {
        // Repeated calls with the same coordinates start no new lookup.
        if (lastLat != lat || lastLng != lng) {
            lastLat = lat;
            lastLng = lng;

            if (addressPending)
                addressText.setText(UserSession.getInstance(this).getSelectedDeviceName() + ":"
                        + getResources().getString(R.string.loading));

            // The reverse lookup runs on its own thread, so the UI thread never waits for it.
            new Thread(new ReverseGeocodeTask(this, lat, lng)).start();

            addressPending = false;
        }
    }

    @Override
    protected void onPause() {
        // Stops the periodic refresh thread while the screen is hidden; onResume starts a new one.
        if (refreshThread != null) {
            refreshThread.interrupt();
        }

        // The my-location layer is switched off while paused and back on in onResume if permission
        // allows.
        if (map != null)
            map.setMyLocationEnabled(false);

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Read on every resume so a device picked in another screen is tracked; a new device has
        // the camera fitted to it on the next reply.
        if (deviceId != UserSession.getInstance(this).getDeviceId())
            followDevice = true;
        deviceId = UserSession.getInstance(this).getDeviceId();
        // A countdown of 1 with an immediate message asks the handler for a refresh right away
        // rather than after the full interval.
        countdown = 1;
        trackingHandler.sendEmptyMessage(0);

        refreshThread = new Thread(new PeriodicRefreshTask(this));
        refreshThread.start();

        // initMap must run before setMyLocationEnabled below; map stays null while there is no map.
        // The layer waits for a location permission, which the resume after the permission
        // request finds.
        initMap();

        if (map != null && hasLocationPermission(this))
            map.setMyLocationEnabled(true);

        super.onResume();
        // Models 150, 152, 155 and 156 get the send-command icon, matching onClick, which sends a
        // command for them instead of re-requesting the position.
        deviceModel = UserSession.getInstance(this).getSelectedDeviceModel();
        titleText.setText(UserSession.getInstance(this).getSelectedDeviceName());
        if (deviceModel == 150 || deviceModel == 152 || deviceModel == 155 || deviceModel == 156)
            refreshButton.setImageResource(R.drawable.btn_send_command);
        else
            refreshButton.setImageResource(R.drawable.btn_relat);
        // The tape entry shows for models 72, 73, 75, 78 and 79, and for 150 to 199 except 152.
        if (deviceModel == 72 || deviceModel == 73 || deviceModel == 75 || deviceModel == 78 || deviceModel == 79 ||
                (deviceModel >= 150 && deviceModel < 200 && deviceModel != 152))
            findViewById(R.id.rl_tape).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.rl_tape).setVisibility(View.GONE);
    }

    @Override
    public void onResult(String func, int sequence, String result) {
        // Sequence 0 is a GetTracking reply; sequence 101 is the reply to sendRefreshCommand.
        if (sequence == 0) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Only state 0 replaces trackingRecord; other states keep whatever it held before.
                if (jsonObj.getInt("state") == 0) {
                    trackingRecord = new Device();
                    trackingRecord.id = UserSession.getInstance(this).getDeviceId();
                    trackingRecord.name = UserSession.getInstance(this).getSelectedDeviceName();
                    trackingRecord.positionTime = jsonObj.getString("positionTime");
                    trackingRecord.lng = Double.parseDouble(jsonObj.getString("lng"));
                    trackingRecord.lat = Double.parseDouble(jsonObj.getString("lat"));
                    trackingRecord.course = jsonObj.getString("course");
                    trackingRecord.speed = Double.parseDouble(jsonObj.getString("speed"));
                    trackingRecord.isStop = jsonObj.getInt("isStop") == 1;
                    trackingRecord.locationType = jsonObj.getInt("isGPS");
                    trackingRecord.stopMinutes = jsonObj.getString("stm");
                    gpsState = trackingRecord.locationType;
                    trackingRecord.statusDetail = "";
                    // A status with a dash is split: "3-12" gives status 3 and statusDetail "12";
                    // without a dash the field is read as a number.
                    if (!(jsonObj.getString("status").indexOf("-") < 0)) {
                        String[] status = jsonObj.getString("status").split("-");
                        trackingRecord.status = Integer.parseInt(status[0]);
                        if (status.length > 1)
                            trackingRecord.statusDetail = status[1];
                    } else
                        trackingRecord.status = jsonObj.getInt("status");
                }
                // Both handlers are signalled after every reply that parses, even when state is
                // not 0.
                markerHandler.sendEmptyMessage(0);
                recordHandler.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (sequence == 101) {
            // Command replies -1, -2, -3, -4 and -6 each map to a message; any other value shows
            // nothing.
            if (result.equals("-1")) {
                Toast.makeText(this, R.string.device_notexist,
                        3000).show();
            } else if (result.equals("-2")) {
                Toast.makeText(this, R.string.device_offline,
                        3000).show();
            } else if (result.equals("-3")) {
                Toast.makeText(this, R.string.command_send_failed,
                        3000).show();
            } else if (result.equals("-4")) {
                Toast.makeText(this, R.string.command_invalid,
                        3000).show();
            } else if (result.equals("-6")) {
                Toast.makeText(this, R.string.command_save_success,
                        3000).show();
            }
        }
    }

    /**
     * Lays the view out at its natural size and returns its drawing cache bitmap, which belongs to
     * the view rather than being a separate copy.
     */
    public static Bitmap captureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// unspecified says measure me with my view height/width.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only the first fix fits the camera; later fixes leave it where it is.
        if (currentLatLng == null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            zoomToBounds();
        }

        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        updateDistanceLabel();

        // lastDistance holds the distance from updateDistanceLabel. The path starts at the car for
        // gpsState 1, or past 500 m for state 0 and 200 m for state 2; else it starts at the user.
        if ((gpsState == 0 && lastDistance > 500) ||
                gpsState == 1 ||
                (gpsState == 2 && lastDistance > 200)
                ) {
            // This compares references, so a new carLatLng object counts as a change: the marker
            // handler is signalled then, otherwise only the line is redrawn.
            if (pathStart != carLatLng) {
                pathStart = carLatLng;
                markerHandler.sendEmptyMessage(0);
            } else {
                drawTrackLine();
            }
        } else {
            // When the car is close, the path starts at the phone itself.
            pathStart = currentLatLng;
            markerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Nothing is drawn until both ends of the path are known.
     */
    public void drawTrackLine() {
        if (pathStart == null || currentLatLng == null)
            return;

        // The previous line is hidden before a new one may be drawn, so at most one line is
        // visible.
        if (pathLine != null)
            pathLine.setVisible(false);

        // The same far-away test as in onMyLocationChange; for a nearby car the old line stays
        // hidden and no new one is drawn.
        if ((gpsState == 0 && lastDistance > 500) ||
                gpsState == 1 ||
                (gpsState == 2 && lastDistance > 200)) {
            // A bright green, 5 px wide line.
            int color = Color.rgb(0, 255, 51);
            PolylineOptions lineOptions = new PolylineOptions()
                    .add(pathStart)
                    .add(currentLatLng);
            pathLine = map.addPolyline(lineOptions.color(color).width(5.0f));
        }
    }

    /**
     * All three handlers are created with this activity; onResult signals recordHandler and
     * markerHandler after each tracking reply.
     */
    Handler addressHandler = new StatusTextHandler(this);
    private Handler recordHandler = new LocationRefreshHandler(this);
    private Handler markerHandler = new MarkerUpdateHandler(this);

    /**
     * Keeps drawerOpen and drawerClosed in step with the drawer.
     */
    private class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            drawerClosed = false;
            if (drawerView == leftDrawer) {
                drawerOpen = true;
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            drawerClosed = true;
            if (drawerView == leftDrawer) {
                drawerOpen = false;
            }
        }

    }

    final void sendRefreshCommand() {
        // Sequence 101 sends the reply to the command branch of onResult.
        SoapRequest request = new SoapRequest(this, 101, true,
                "SendCommandByAPP");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SN", "");
        params.put("DeviceID", UserSession.getInstance(this).getDeviceId());
        // Command type CR with empty SN and parameter; the model is sent as a string.
        params.put("CommandType", "CR");
        params.put("Model", String.valueOf(deviceModel));
        params.put("Paramter", "");
        request.addListener(this);
        request.execute(params);
    }

    /**
     * For models 150, 152, 155 and 156 the refresh button sends message 0 here instead of
     * re-requesting the position.
     */
    private Handler commandHandler = new RefreshHandler(this);

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_left:
                // drawerView is only ever leftDrawer, so btn_left always toggles the left drawer.
                if (drawerView == leftDrawer) {
                    if (!drawerOpen) {
                        drawerLayout.openDrawer(leftDrawer);
                        drawerOpen = true;
                        drawerView = leftDrawer;
                    } else {
                        drawerLayout.closeDrawer(leftDrawer);
                        drawerOpen = false;
                    }
                }
                break;
            case R.id.btn_right:
                startActivity(new Intent(this, CommandNew.class));
                break;
            case R.id.btn_refresh_loc:
                if (deviceModel == 150 || deviceModel == 152 || deviceModel == 155 || deviceModel == 156) {
                    commandHandler.sendEmptyMessage(0);
                } else {
                    // A manual refresh re-arms both pending flags so the next request and address
                    // lookup behave like the first ones.
                    trackingPending = true;
                    addressPending = true;
                    countdown = 1;
                    trackingHandler.sendEmptyMessage(0);
                }
                break;
            case R.id.btn_panoview:
                startActivity(new Intent(this, PanoView.class));
                break;
            case R.id.rl_device_list:
                startActivity(new Intent(this, DeviceList.class));
                break;
            case R.id.rl_monitor:
                startActivity(new Intent(this, MonitoringG.class));
                break;
            case R.id.rl_history:
                startActivity(new Intent(this, DeviceHistory.class));
                break;
            case R.id.rl_fence:
                startActivity(new Intent(this, DeviceZone.class));
                break;
            case R.id.rl_mileage_count:
                startActivity(new Intent(this, MileageCount.class));
                break;
            case R.id.rl_tape:
                intent = new Intent(this, VoiceComm.class);
                intent.putExtra("from", "tape");
                startActivity(intent);
                break;
            case R.id.rl_msg:
                startActivity(new Intent(this, Message.class));
                break;
            case R.id.rl_dmsg:
                startActivity(new Intent(this, DeviceMessage.class));
                break;
            case R.id.rl_alarm:
                startActivity(new Intent(this, AlarmSet.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(this, CommandNew.class));
                break;
            case R.id.rl_device_info:
                startActivity(new Intent(this, DeviceInfo.class));
                break;
            case R.id.rl_pwd:
                startActivity(new Intent(this, Password.class));
                break;
            case R.id.rl_logout:
                // Logout asks for confirmation first; the confirm and cancel listeners handle the
                // choice.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.sure_to_logout);

                builder.setTitle(R.string.notice);

                builder.setPositiveButton(R.string.confirm,
                        new DeviceTrackingGLogoutConfirmListener(this));

                builder.setNegativeButton(R.string.cancel,
                        new DismissDialogListener(this));
                builder.create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first Back event shows the dialog; repeated events from a held key are
        // swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
        }
        // Back is consumed; other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before exiting; ExitAppListener runs on confirm and CancelDialogListener on cancel.
     */
    protected void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.sure_to_exit);

        builder.setTitle(R.string.notice);

        builder.setPositiveButton(R.string.confirm,
                new ExitAppListener(this));

        builder.setNegativeButton(R.string.cancel,
                new CancelDialogListener(this));
        builder.create().show();
    }
}

/*
 * Handler that redraws the device marker on the Google tracking map from the latest tracking
 * record. It stores the record's position, refreshes the distance label and track line, then picks
 * where the marker goes. It builds the icon by inflating a layout and capturing it as a bitmap,
 * and composes a multi-line title of state, speed, course, location type, stop time and position
 * time. The marker is created on the first call and updated in place after that.
 */
package com.yw.thebest.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yw.thebest.R;
import com.yw.thebest.util.CourseUtil;

class MarkerUpdateHandler extends Handler
{

    final DeviceTrackingG trackingG;

    MarkerUpdateHandler(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            // The position is taken fresh on every message, so the placement check below sees the
            // newest record.
            trackingG.carLatLng = new LatLng(trackingG.trackingRecord.lat, trackingG.trackingRecord.lng);
            trackingG.updateDistanceLabel();
            trackingG.drawTrackLine();
            // Because && binds tighter than ||, the marker goes to the device position when
            // gpsState is 1, when gpsState is 0 with lastDistance over 500, or when gpsState is 2
            // with lastDistance over 200. Otherwise it goes to currentLatLng.
            if (trackingG.gpsState == 0 && trackingG.lastDistance > 500D || trackingG.gpsState == 1 || trackingG.gpsState == 2 && trackingG.lastDistance > 200D)
                trackingG.pathStart = trackingG.carLatLng;
            else
                trackingG.pathStart = trackingG.currentLatLng;
            // The course arrives as a string. A non-numeric value throws here; the catch below
            // prints it, and the marker stays as it was.
            Drawable drawable = trackingG.getResources().getDrawable(CourseUtil.getMarkerIcon(Integer.parseInt(trackingG.trackingRecord.course), trackingG.trackingRecord.status));
            // A new marker layout is inflated on each update. It is never attached to a parent and
            // is only captured to a bitmap further down.
            trackingG.markerView = trackingG.getLayoutInflater().inflate(R.layout.map_item_g, null);
            TextView nameText = (TextView)trackingG.markerView.findViewById(R.id.textView_map_item);
            ((ImageView)trackingG.markerView.findViewById(R.id.imageView_map_item)).setImageDrawable(drawable);
            nameText.setText(trackingG.trackingRecord.name);
            // Statuses 0 to 4 each pick a label and append the status detail after a space. Any
            // other status leaves the state text empty.
            String stateText = "";
            switch (trackingG.trackingRecord.status)
            {
            case 0:
                stateText = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.notenabled)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;

            case 1:
                stateText = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.movement)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
            case 2:
                stateText = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.stationary)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
                
            case 3:
                stateText = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.offline)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
            case 4:
                stateText = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.arrears)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
            }
            // Location type 0 shows LBS and 2 shows WIFI; 1 or any other value shows GPS.
            String locationTypeText = "";
            switch (trackingG.trackingRecord.locationType)
            {
            default:
                locationTypeText = "GPS";
                break;

            case 0:
                locationTypeText = "LBS";
                break;

            case 1:
                locationTypeText = "GPS";
                break;
                
            case 2:
                locationTypeText = "WIFI";
                break;
            }
            // The title's lines are: state; then speed in km/h and the course name, separated by
            // tabs; then location type. Stop time and position time are appended below.
            String markerTitle = (new StringBuilder(String.valueOf(trackingG.getString(R.string.state)))).append(stateText).append("\n").append(trackingG.getString(R.string.speed)).append(":").append(trackingG.trackingRecord.speed).append("Km/h").append("\t\t\t").append(trackingG.getString(R.string.course)).append(":").append(trackingG.getString(CourseUtil.getCourseResId(Integer.parseInt(trackingG.trackingRecord.course)))).append("\n").append(trackingG.getString(R.string.location_type)).append(locationTypeText).toString();
            if (trackingG.trackingRecord.isStop)
            {
                // stop duration is given in minutes; split into days, hours and minutes
                int stopDays = Integer.parseInt(trackingG.trackingRecord.stopMinutes) / 1440;
                // For stopMinutes 1565: 1565/1440 gives 1 day, (1565 - 1440)/60 gives 2 hours, and
                // 1565 - 1440 - 120 leaves 5 minutes.
                int stopHours = (Integer.parseInt(trackingG.trackingRecord.stopMinutes) - stopDays * 24 * 60) / 60;
                int stopMinutes = Integer.parseInt(trackingG.trackingRecord.stopMinutes) - stopDays * 24 * 60 - stopHours * 60;
                // Days appear only when positive, and hours when hours or days are positive;
                // minutes always appear. So 1565 reads 1 day 2 hours 5 minutes, 45 reads just 45
                // minutes, and 1445 reads 1 day 0 hours 5 minutes.
                markerTitle = (new StringBuilder(String.valueOf(markerTitle))).append("\n").append(trackingG.getString(R.string.stopTime)).append(stopDays > 0 ? (new StringBuilder(String.valueOf(stopDays))).append(trackingG.getString(R.string.day)).toString() : "").append(stopHours > 0 || stopDays > 0 ? (new StringBuilder(String.valueOf(stopHours))).append(trackingG.getString(R.string.hour)).toString() : "").append(stopMinutes).append(trackingG.getString(R.string.minute)).toString();
            }
            // Position time is always the last title line, whether or not the device is stopped.
            markerTitle = (new StringBuilder(String.valueOf(markerTitle))).append("\n").append(trackingG.getString(R.string.locationTime)).append(trackingG.trackingRecord.positionTime).toString();
            // The inflated view is rendered to a bitmap because the marker icon takes an image,
            // not a live view.
            Bitmap bitmap = DeviceTrackingG.captureView(trackingG.markerView);
            // Updating the existing marker keeps a single marker on the map. The anchor set at
            // creation is left unchanged.
            if (trackingG.carMarker != null)
            {
                trackingG.carMarker.setPosition(trackingG.pathStart);
                trackingG.carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                trackingG.carMarker.setTitle(markerTitle);
                trackingG.carMarker.setVisible(true);
            } else
            {
                // The anchor's x is half the icon's width over the bitmap width. For example, a 40
                // px icon in a 200 px bitmap gives 0.1, which is the icon's middle when it starts
                // at the left edge. The y value of 0.5 centres it vertically, and the info window
                // anchors at the top.
                trackingG.carMarker = trackingG.map.addMarker((new MarkerOptions()).position(trackingG.pathStart).title(markerTitle).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor((float)((double)(drawable.getIntrinsicWidth() / 2.0F) / bitmap.getWidth()), 0.5F).infoWindowAnchor((float)((double)(drawable.getIntrinsicWidth() / 2.0F) / bitmap.getWidth()), 0.0F));
            }
            // The camera fits the bounds only on the first update after followDevice is set.
            if (trackingG.followDevice)
            {
                trackingG.followDevice = false;
                trackingG.zoomToBounds();
            }
            // The info window is reopened on each update so the refreshed title stays visible.
            trackingG.carMarker.showInfoWindow();
        }
        catch (Exception exception)
        {
            // Any failure above, such as a null record or a bad number, is printed, and the rest
            // of this update is skipped.
            exception.printStackTrace();
        }
    }
}

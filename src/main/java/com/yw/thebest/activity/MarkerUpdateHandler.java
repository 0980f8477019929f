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

/**
 * Rebuilds the device marker and its info text from the latest tracking record.
 */
class MarkerUpdateHandler extends Handler
{

    final DeviceTrackingG trackingG;

    MarkerUpdateHandler(DeviceTrackingG trackingg)
    {
        trackingG = trackingg;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            trackingG.carLatLng = new LatLng(trackingG.trackingRecord.lat, trackingG.trackingRecord.lng);
            trackingG.updateDistanceLabel();
            trackingG.drawTrackLine();
            // Because && binds tighter than ||, the marker goes to the device position when
            // gpsState is 1, when gpsState is 0 with radius over 500, or when gpsState is 2 with
            // radius over 200. Otherwise it goes to currentLatLng.
            if (trackingG.gpsState == 0 && trackingG.lastDistance > 500D || trackingG.gpsState == 1 || trackingG.gpsState == 2 && trackingG.lastDistance > 200D)
                trackingG.pathStart = trackingG.carLatLng;
            else
                trackingG.pathStart = trackingG.currentLatLng;
            // A course that is not numeric makes parseInt throw, and the catch below then skips
            // the whole marker update.
            Drawable drawable = trackingG.getResources().getDrawable(CourseUtil.getMarkerIcon(Integer.parseInt(trackingG.trackingRecord.course), trackingG.trackingRecord.status));
            trackingG.contentView = trackingG.getLayoutInflater().inflate(R.layout.map_item_g, null);
            TextView textview = (TextView)trackingG.contentView.findViewById(R.id.textView_map_item);
            ((ImageView)trackingG.contentView.findViewById(R.id.imageView_map_item)).setImageDrawable(drawable);
            textview.setText(trackingG.trackingRecord.name);
            String s = "";
            // A status outside 0 to 4 leaves the state text empty.
            switch (trackingG.trackingRecord.status)
            {
            case 0:
                s = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.notenabled)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;

            case 1:
                s = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.movement)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
            case 2:
                s = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.stationary)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
                
            case 3:
                s = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.offline)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
            case 4:
                s = (new StringBuilder(String.valueOf(trackingG.getResources().getString(R.string.arrears)))).append(" ").append(trackingG.trackingRecord.statusDetail).toString();
                break;
            }
            String s1 = "";
            // Type 1 and any unknown type show "GPS", 0 shows "LBS", and 2 shows "WIFI".
            switch (trackingG.trackingRecord.locationType)
            {
            default:
                s1 = "GPS";
                break;

            case 0:
                s1 = "LBS";
                break;

            case 1:
                s1 = "GPS";
                break;
                
            case 2:
                s1 = "WIFI";
                break;
            }
            String s2 = (new StringBuilder(String.valueOf(trackingG.getString(R.string.state)))).append(s).append("\n").append(trackingG.getString(R.string.speed)).append(":").append(trackingG.trackingRecord.speed).append("Km/h").append("\t\t\t").append(trackingG.getString(R.string.course)).append(":").append(trackingG.getString(CourseUtil.getCourseResId(Integer.parseInt(trackingG.trackingRecord.course)))).append("\n").append(trackingG.getString(R.string.location_type)).append(s1).toString();
            if (trackingG.trackingRecord.isStop)
            {
                // stop duration is given in minutes; split into days, hours and minutes
                int i = Integer.parseInt(trackingG.trackingRecord.stopMinutes) / 1440;
                // For 1500 minutes this gives 1 day, 1 hour and 0 minutes.
                int j = (Integer.parseInt(trackingG.trackingRecord.stopMinutes) - i * 24 * 60) / 60;
                int k = Integer.parseInt(trackingG.trackingRecord.stopMinutes) - i * 24 * 60 - j * 60;
                // Hours are shown whenever days are, even at 0, as in 1445 giving "1 day 0 hour 5
                // minute". Minutes are always shown.
                s2 = (new StringBuilder(String.valueOf(s2))).append("\n").append(trackingG.getString(R.string.stopTime)).append(i > 0 ? (new StringBuilder(String.valueOf(i))).append(trackingG.getString(R.string.day)).toString() : "").append(j > 0 || i > 0 ? (new StringBuilder(String.valueOf(j))).append(trackingG.getString(R.string.hour)).toString() : "").append(k).append(trackingG.getString(R.string.minute)).toString();
            }
            s2 = (new StringBuilder(String.valueOf(s2))).append("\n").append(trackingG.getString(R.string.locationTime)).append(trackingG.trackingRecord.positionTime).toString();
            // The marker icon is a bitmap of the inflated layout, so the layout must be filled in
            // first.
            Bitmap bitmap = DeviceTrackingG.captureView(trackingG.contentView);
            // An existing marker is reused. Its anchor stays as set when it was created.
            if (trackingG.carMarker != null)
            {
                trackingG.carMarker.setPosition(trackingG.pathStart);
                trackingG.carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                trackingG.carMarker.setTitle(s2);
                trackingG.carMarker.setVisible(true);
            } else
            {
                // The anchor x sits half the icon width in from the left edge of the bitmap. A
                // 40px icon in a 200px bitmap gives 0.1. The info window attaches to the top edge.
                trackingG.carMarker = trackingG.map.addMarker((new MarkerOptions()).position(trackingG.pathStart).title(s2).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor((float)((double)((float)drawable.getIntrinsicWidth() / 2.0F) / (double)bitmap.getWidth()), 0.5F).infoWindowAnchor((float)((double)((float)drawable.getIntrinsicWidth() / 2.0F) / (double)bitmap.getWidth()), 0.0F));
            }
            // The camera fits the bounds only on the first update after followDevice is set.
            if (trackingG.followDevice)
            {
                trackingG.followDevice = false;
                trackingG.zoomToBounds();
            }
            // This runs after either branch, so carMarker is not null here.
            trackingG.carMarker.showInfoWindow();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

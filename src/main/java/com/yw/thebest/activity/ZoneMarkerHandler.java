/*
 * Draws or moves the device marker on the Google map of DeviceZonePointG from its latest position.
 * Each message builds a new marker image from the map_item_g layout, filled with a course and
 * status icon and the device name, then captured as a bitmap. The first message adds the marker,
 * and later ones move it and swap its icon. While initialLoad is set, the next update also calls
 * loadTracking once.
 */
package com.yw.thebest.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yw.thebest.R;
import com.yw.thebest.util.CourseUtil;

/**
 * 地图终端Marker刷新数据
 */
class ZoneMarkerHandler extends Handler
{
    final DeviceZonePointG mapPoint;

    ZoneMarkerHandler(DeviceZonePointG mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void handleMessage(Message msg)
    {
        try
        {
            super.handleMessage(msg);
            // ZoneGCameraToTargetClick centers the camera on targetLocation.
            this.mapPoint.targetLocation = new LatLng(this.mapPoint.position.lat, this.mapPoint.position.lng);
            // course is a string. A non-numeric value throws, the exception is caught below, and
            // the marker is not updated.
            Drawable iconImg = this.mapPoint.getResources().getDrawable(CourseUtil.getMarkerIcon(Integer.parseInt(this.mapPoint.position.course),this.mapPoint.position.status));
            View view = this.mapPoint.getLayoutInflater().inflate(R.layout.map_item_g, null);
            TextView nameText = (TextView) view.findViewById(R.id.textView_map_item);
            ImageView positionImg = (ImageView) view.findViewById(R.id.imageView_map_item);
            positionImg.setImageDrawable(iconImg);
            nameText.setText(this.mapPoint.position.name);
            Bitmap bm = DeviceZonePointG.captureView(view);
            if (this.mapPoint.marker != null)
            {
                this.mapPoint.marker.setPosition(this.mapPoint.targetLocation);
                this.mapPoint.marker.setIcon(BitmapDescriptorFactory.fromBitmap(bm));
            }
            else
            {
                // The horizontal anchor puts the icon's center on the point. For example, a 40 px
                // icon in a 200 px bitmap gives 40 / 2 / 200 = 0.1. The vertical value 0.5 is
                // mid-height, and the info window opens at the top edge.
                this.mapPoint.marker = this.mapPoint.googleMap.addMarker(new MarkerOptions()
                        .position(this.mapPoint.targetLocation)
                        .icon(BitmapDescriptorFactory.fromBitmap(bm))
                        .anchor((float) (iconImg.getIntrinsicWidth() / 2.0 / (float) bm.getWidth()), 0.5f)
                        .infoWindowAnchor((float) (iconImg.getIntrinsicWidth() / 2.0 / (float) bm.getWidth()), 0));
            }
            if (this.mapPoint.initialLoad)
            {
                this.mapPoint.initialLoad = false;
                this.mapPoint.loadTracking();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Handler on the Baidu zone point screen that shows the device's latest position as an icon on the
 * map. It converts the stored position into targetLocation and picks an icon from course and
 * status. It places an ImageView at that point with map-anchored layout params, adding it the
 * first time and moving it afterwards. Map mode then decides the camera: mode 2 follows the
 * device, and mode 0 fits the bounds only on the first load.
 */
package com.yw.thebest.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.yw.thebest.util.CourseUtil;

class ZonePointUpdateHandler extends Handler
{

    final DeviceZonePoint point;

    ZonePointUpdateHandler(DeviceZonePoint deviceZonePoint)
    {
        point = deviceZonePoint;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            point.targetLocation = new LatLng(point.position.lat, point.position.lng);
            // A non-numeric course throws NumberFormatException here. It is caught below before
            // the icon or the camera changes.
            Drawable drawable = point.getResources().getDrawable(CourseUtil.getMarkerIcon(Integer.parseInt(point.position.course), point.position.status));
            com.baidu.mapapi.map.MapViewLayoutParams.Builder builder = new com.baidu.mapapi.map.MapViewLayoutParams.Builder();
            builder.position(point.targetLocation);
            builder.align(4, 32);
            // In map mode, the view is positioned by the LatLng given above rather than by screen
            // coordinates.
            builder.layoutMode(com.baidu.mapapi.map.MapViewLayoutParams.ELayoutMode.mapMode);
            // One ImageView is created and then reused, so repeated messages move a single icon
            // instead of stacking new ones.
            if (point.indicatorImage == null)
            {
                point.indicatorImage = new ImageView(point);
                point.indicatorImage.setImageDrawable(drawable);
                point.mapView.addView(point.indicatorImage, builder.build());
            } else
            {
                point.indicatorImage.setImageDrawable(drawable);
                point.mapView.updateViewLayout(point.indicatorImage, builder.build());
            }
            if (point.mapMode == 2)
            {
                com.baidu.mapapi.map.MapStatus.Builder statusBuilder = new com.baidu.mapapi.map.MapStatus.Builder();
                statusBuilder.target(point.targetLocation);
                point.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(statusBuilder.build()));
            } else
            if (point.mapMode == 0 && point.initialLoad)
                point.fitBounds();
            // initialLoad is cleared on every pass that gets this far, so in mode 0 the bounds fit
            // only once. If an exception occurs first, the flag stays set.
            point.initialLoad = false;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

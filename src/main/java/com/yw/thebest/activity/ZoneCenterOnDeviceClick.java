/*
 * Centers the Baidu map of DeviceZonePoint on the current location at zoom level 15. Before a
 * current location is known, the click does nothing.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

/**
 * 当前位置移至地图中心
 */
class ZoneCenterOnDeviceClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneCenterOnDeviceClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        if (this.mapPoint.currentLocation != null)
        {
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 15 is set explicitly, so a zoomed-out map also zooms in to it.
            builder.target(this.mapPoint.currentLocation).zoom(15.0f);
            this.mapPoint.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
}

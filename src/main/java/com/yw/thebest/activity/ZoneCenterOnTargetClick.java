/*
 * Centers the Baidu map of DeviceZonePoint on the target location at zoom level 15. While the
 * target is still null, the click does nothing.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

/**
 * 目标位置移至地图中心
 */
class ZoneCenterOnTargetClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneCenterOnTargetClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        if (this.mapPoint.targetLocation != null)
        {
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 15 is set explicitly, so a zoomed-out map also zooms in to it.
            builder.target(this.mapPoint.targetLocation).zoom(15.0f);
            this.mapPoint.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
}

/*
 * Zooms the Baidu map of DeviceZonePoint in by one level and keeps the zoom buttons in step.
 * Zoom-in is disabled at the maximum level, and zoom-out is always re-enabled.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

/**
 * 放大地图级别
 */
class ZoneZoomInClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneZoomInClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        this.mapPoint.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(this.mapPoint.baiduMap.getMapStatus().zoom + 1));
        // The zoom is read back after the update; for example, going from 18 to a maximum of 19
        // disables the zoom-in button.
        if (this.mapPoint.baiduMap.getMapStatus().zoom >= this.mapPoint.baiduMap.getMaxZoomLevel())
            this.mapPoint.findViewById(R.id.button_zoomin).setEnabled(false);
        this.mapPoint.findViewById(R.id.button_zoomout).setEnabled(true);
    }
}

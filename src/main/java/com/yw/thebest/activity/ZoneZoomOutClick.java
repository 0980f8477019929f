/*
 * Zooms the Baidu map of DeviceZonePoint out by one level and keeps the zoom buttons in step.
 * Zoom-out is disabled at the minimum level, and zoom-in is always re-enabled.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

/**
 * 缩小地图级别
 */
class ZoneZoomOutClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneZoomOutClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        this.mapPoint.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(this.mapPoint.baiduMap.getMapStatus().zoom - 1));
        // The zoom is read back after the update; for example, going from 5 to a minimum of 4
        // disables the zoom-out button.
        if (this.mapPoint.baiduMap.getMapStatus().zoom <= this.mapPoint.baiduMap.getMinZoomLevel())
            this.mapPoint.findViewById(R.id.button_zoomout).setEnabled(false);
        this.mapPoint.findViewById(R.id.button_zoomin).setEnabled(true);
    }
}

/*
 * Click listener that recenters the Baidu map of the tracking screen on its current position at
 * zoom level 15.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

class CenterOnCurrentPositionListener implements View.OnClickListener
{

    final DeviceTracking tracking;

    CenterOnCurrentPositionListener(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onClick(View view)
    {
        // While currentLatLng is still null, a click is ignored instead of building a map status
        // with no target.
        if (tracking.currentLatLng != null)
        {
            com.baidu.mapapi.map.MapStatus.Builder builder = new com.baidu.mapapi.map.MapStatus.Builder();
            builder.target(tracking.currentLatLng).zoom(15F);
            tracking.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
}

/*
 * Click listener that recenters the Baidu map on the tracking screen's last known position at zoom
 * 15.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

class CenterOnLastPositionListener implements View.OnClickListener
{

    final DeviceTracking tracking;

    CenterOnLastPositionListener(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onClick(View view)
    {
        // While lastLatLng is null, nothing happens.
        if (tracking.lastLatLng != null)
        {
            com.baidu.mapapi.map.MapStatus.Builder builder = new com.baidu.mapapi.map.MapStatus.Builder();
            // Target and zoom go into one status update, so the map changes in a single step.
            builder.target(tracking.lastLatLng).zoom(15F);
            tracking.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
}

/*
 * Moves the Google map camera of DeviceZonePointG to the current location and keeps the zoom as it
 * is. Clicks before a location is known are ignored.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * 当前位置移至地图中心
 */
class ZoneGCameraToDeviceClick implements View.OnClickListener
{
    final DeviceZonePointG mapPoint;

    ZoneGCameraToDeviceClick(DeviceZonePointG mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        if (this.mapPoint.currentLocation != null)
        {
            this.mapPoint.googleMap.moveCamera(CameraUpdateFactory.newLatLng(this.mapPoint.currentLocation));
        }
    }
}

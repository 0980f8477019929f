/*
 * Moves the Google map camera of DeviceZonePointG to the target location, which ZoneMarkerHandler
 * sets, and keeps the zoom. A null target makes the click do nothing.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * 目标位置移至地图中心
 */
class ZoneGCameraToTargetClick implements View.OnClickListener
{
    final DeviceZonePointG mapPoint;

    ZoneGCameraToTargetClick(DeviceZonePointG mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        if (this.mapPoint.targetLocation != null)
        {
            this.mapPoint.googleMap.moveCamera(CameraUpdateFactory.newLatLng(this.mapPoint.targetLocation));
        }
    }
}

/*
 * Click listener that moves the Google map camera to currentLatLng at the current zoom, without
 * animation. Clicks are ignored while that position is still null.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

class MoveToStartListener implements android.view.View.OnClickListener
{

    final DeviceTrackingG trackingG;

    MoveToStartListener(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void onClick(View view)
    {
        if (trackingG.currentLatLng != null)
            trackingG.map.moveCamera(CameraUpdateFactory.newLatLng(trackingG.currentLatLng));
    }
}

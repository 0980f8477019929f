/*
 * Click listener that moves the Google map camera to pathStart, where the device marker was last
 * placed, keeping the current zoom. It does nothing before the first placement.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

class MoveToLatestListener implements android.view.View.OnClickListener
{

    final DeviceTrackingG trackingG;

    MoveToLatestListener(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void onClick(View view)
    {
        if (trackingG.pathStart != null)
            trackingG.map.moveCamera(CameraUpdateFactory.newLatLng(trackingG.pathStart));
    }
}

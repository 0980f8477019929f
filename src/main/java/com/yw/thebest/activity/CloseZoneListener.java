/*
 * Click listener that finishes the zone activity it was built with, which closes that screen.
 */
package com.yw.thebest.activity;

import android.view.View;

class CloseZoneListener
    implements android.view.View.OnClickListener
{

    final DeviceZone zone;

    CloseZoneListener(DeviceZone deviceZone)
    {
        zone = deviceZone;
    }

    @Override
    public void onClick(View view)
    {
        zone.finish();
    }
}

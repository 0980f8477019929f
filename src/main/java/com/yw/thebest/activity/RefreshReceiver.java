/*
 * Broadcast receiver on the zone screen that opens the zone point editor in create mode when it
 * receives the com.fw.gps.refresh action. It picks the Google-map editor when the session map type
 * is 1 and the Baidu one otherwise.
 */
package com.yw.thebest.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yw.thebest.util.UserSession;

class RefreshReceiver extends BroadcastReceiver
{

    final DeviceZone zone;

    RefreshReceiver(DeviceZone deviceZone)
    {
        zone = deviceZone;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.fw.gps.refresh"))
        {
            Intent editorIntent = new Intent();
            editorIntent.putExtra("New", true);
            if (UserSession.getInstance(zone).getMapType() == 1)
                editorIntent.setClass(zone, DeviceZonePointG.class);
            else
                editorIntent.setClass(zone, DeviceZonePoint.class);
            zone.startActivityForResult(editorIntent, 0);
        }
    }
}

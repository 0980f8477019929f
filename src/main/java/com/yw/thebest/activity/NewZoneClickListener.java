/*
 * Click listener that opens the zone point editor in create mode. It uses the Google-map editor
 * when the session map type is 1 and the Baidu one otherwise.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

import com.yw.thebest.util.UserSession;

class NewZoneClickListener
    implements android.view.View.OnClickListener
{

    final DeviceZone zone;

    NewZoneClickListener(DeviceZone deviceZone)
    {
        zone = deviceZone;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        // Unlike the edit paths, only New is sent, set to true, with no id, name, position or
        // radius.
        intent.putExtra("New", true);
        if (UserSession.getInstance(zone).getMapType() == 1)
            intent.setClass(zone, DeviceZonePointG.class);
        else
            intent.setClass(zone, DeviceZonePoint.class);
        // Request code 0 is the same one the zone edit paths use.
        zone.startActivityForResult(intent, 0);
    }
}

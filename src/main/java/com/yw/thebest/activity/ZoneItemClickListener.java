/*
 * Item click listener on the zone list that marks the tapped row as selected and refreshes the
 * list. It then opens the zone point editor for that zone, passing its id, name, center and
 * radius. It uses the Google-map editor when the session map type is 1.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.util.UserSession;

class ZoneItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final DeviceZone zone;

    ZoneItemClickListener(DeviceZone deviceZone)
    {
        zone = deviceZone;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        zone.selectedIndex = position;
        // notifyDataSetChanged makes the list redraw its rows after selectedIndex changes.
        zone.adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // The list position indexes zones directly, so the list order must match the order of
        // zones. New=false marks this as an edit of an existing zone.
        intent.putExtra("id", zone.zones.get(zone.selectedIndex).id);
        intent.putExtra("New", false);
        intent.putExtra("name", zone.zones.get(zone.selectedIndex).name);
        intent.putExtra("lat", zone.zones.get(zone.selectedIndex).latitude);
        intent.putExtra("lng", zone.zones.get(zone.selectedIndex).longitude);
        intent.putExtra("radius", zone.zones.get(zone.selectedIndex).radius);
        if (UserSession.getInstance(zone).getMapType() == 1)
            intent.setClass(zone, DeviceZonePointG.class);
        else
            intent.setClass(zone, DeviceZonePoint.class);
        zone.startActivityForResult(intent, 0);
    }
}

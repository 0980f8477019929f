/*
 * Checkbox listener that switches the Google map to satellite imagery when the map-type box is
 * checked and to the normal road map when it is not.
 */
package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.maps.GoogleMap;
import com.yw.thebest.R;

class MapTypeCheckGListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final DeviceTrackingG trackingG;

    MapTypeCheckGListener(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Reads the checkbox itself rather than the isChecked argument.
        if (((CheckBox)trackingG.findViewById(R.id.checkBox_maptype)).isChecked())
        {
            trackingG.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            return;
        } else
        {
            // Unchecking the box restores the normal map type. Each branch returns at once,
            // because nothing follows the if.
            trackingG.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            return;
        }
    }
}

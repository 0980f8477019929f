/*
 * Sets DeviceTracking's Baidu map to satellite while the map-type box is ticked and to normal
 * otherwise. tracking.baiduMap must exist before the box first changes.
 */
package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.mapapi.map.BaiduMap;
import com.yw.thebest.R;

/**
 * Switches the Baidu map between satellite and normal views.
 */
class DeviceTrackingMapTypeListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final DeviceTracking tracking;

    DeviceTrackingMapTypeListener(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Reads the checkbox itself rather than the isChecked argument.
        if (((CheckBox)tracking.findViewById(R.id.checkBox_maptype)).isChecked())
        {
            // Both branches return right after setting the type.
            tracking.baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            return;
        } else
        {
            tracking.baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            return;
        }
    }
}

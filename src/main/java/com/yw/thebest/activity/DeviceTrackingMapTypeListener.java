package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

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
            // 2 is the Baidu satellite type and 1 is the normal type.
            tracking.baiduMap.setMapType(2);
            return;
        } else
        {
            tracking.baiduMap.setMapType(1);
            return;
        }
    }
}

/*
 * Switches the Monitoring map between satellite and normal views when the map-type checkbox
 * changes.
 */
package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.mapapi.map.BaiduMap;
import com.yw.thebest.R;

class MonitoringMapTypeListener implements
        CompoundButton.OnCheckedChangeListener {

    final Monitoring monitoringActivity;

    MonitoringMapTypeListener(Monitoring monitoring) {
        this.monitoringActivity = monitoring;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is read from the checkBox_maptype view found by id, not from the isChecked
        // argument, so a checked box means satellite.
        CheckBox box = (CheckBox) monitoringActivity.findViewById(R.id.checkBox_maptype);
        if (box.isChecked()) {
            monitoringActivity.baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            monitoringActivity.baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

}

/*
 * Switches the playback screen's Baidu map between satellite and normal display each time the
 * map-type check box changes.
 */
package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.mapapi.map.BaiduMap;
import com.yw.thebest.R;

class DeviceHistoryViewMapTypeListener implements CompoundButton.OnCheckedChangeListener{

    final DeviceHistoryView historyView;

    DeviceHistoryViewMapTypeListener(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is read from the R.id.checkBox_maptype view, not from the isChecked argument.
        // Checked gives the satellite map and unchecked gives the normal map.
        if (((CheckBox)historyView.findViewById(R.id.checkBox_maptype)).isChecked()) {
            historyView.baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
        else{
            historyView.baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }
}

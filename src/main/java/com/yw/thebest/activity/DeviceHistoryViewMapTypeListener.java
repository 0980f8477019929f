package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.mapapi.map.BaiduMap;
import com.yw.thebest.R;

class DeviceHistoryViewMapTypeListener implements CompoundButton.OnCheckedChangeListener{

    final DeviceHistoryView view;

    DeviceHistoryViewMapTypeListener(DeviceHistoryView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the satellite map, unchecked the normal map.
        if (((CheckBox)view.findViewById(R.id.checkBox_maptype)).isChecked()) {
            view.baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
        else{
            view.baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }
}

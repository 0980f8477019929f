package com.yw.thebest.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class DeviceHistoryViewMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final DeviceHistoryView view;

    DeviceHistoryViewMarkerClickListener(DeviceHistoryView view) {
        this.view = view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker title must parse as an int and is used as the seek bar position. A second
        // click clears isPlaying and hides the info window.
        if (!view.isPlaying) {
            view.isPlaying = true;
            view.playSeekBar.setProgress(Integer.parseInt(marker.getTitle()));
        }
        else{
            view.isPlaying = false;
            view.baiduMap.hideInfoWindow();
        }

        return false;
    }
}

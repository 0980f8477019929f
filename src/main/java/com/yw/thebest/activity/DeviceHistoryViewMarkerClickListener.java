/*
 * Toggles the playback screen's isPlaying flag each time a marker is tapped. If it was off,
 * playback jumps to the point whose index is stored in the marker title. If it was on, the map's
 * info window is hidden.
 */
package com.yw.thebest.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class DeviceHistoryViewMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final DeviceHistoryView historyView;

    DeviceHistoryViewMarkerClickListener(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!historyView.isPlaying) {
            historyView.isPlaying = true;
            // The marker title must hold an integer index. A title that is not a number throws
            // NumberFormatException.
            historyView.playSeekBar.setProgress(Integer.parseInt(marker.getTitle()));
        }
        else{
            historyView.isPlaying = false;
            historyView.baiduMap.hideInfoWindow();
        }

        return false;
    }
}

/*
 * Zooms the map out one level. It disables zoom-out once the map's minimum level is reached, and
 * it re-enables zoom-in on every click because there is room to zoom back in.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

class DeviceHistoryViewZoomOutListener implements View.OnClickListener {
    final DeviceHistoryView historyView;

    DeviceHistoryViewZoomOutListener(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View v) {
        // 缩小
        historyView.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(
            historyView.baiduMap.getMapStatus().zoom - 1));

        // 缩小按钮控制
        if (historyView.baiduMap.getMapStatus().zoom <= historyView.baiduMap.getMinZoomLevel()) {
            // The check uses the zoom after the update. For example, with a minimum of 3, zooming
            // from 4 to 3 disables this button.
            historyView.findViewById(R.id.button_zoomout).setEnabled(false);
        }
        historyView.findViewById(R.id.button_zoomin).setEnabled(true);
    }
}

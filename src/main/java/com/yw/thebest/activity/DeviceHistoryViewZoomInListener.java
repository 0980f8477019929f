/*
 * Zooms the map in one level. It disables zoom-in once the map's maximum level is reached, and it
 * re-enables zoom-out on every click because there is now room to zoom back.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

// 放大按钮点击事件
class DeviceHistoryViewZoomInListener implements View.OnClickListener {
    final DeviceHistoryView historyView;

    DeviceHistoryViewZoomInListener(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View v) {
        historyView.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(
            historyView.baiduMap.getMapStatus().zoom + 1));

        // The zoom is read again after the update. For example, with a maximum of 19, zooming from
        // 18 reaches 19 and the zoom-in button is disabled.
        if (historyView.baiduMap.getMapStatus().zoom >= historyView.baiduMap.getMaxZoomLevel()) {
            historyView.findViewById(R.id.button_zoomin).setEnabled(false);
        }
        historyView.findViewById(R.id.button_zoomout).setEnabled(true);
    }

}

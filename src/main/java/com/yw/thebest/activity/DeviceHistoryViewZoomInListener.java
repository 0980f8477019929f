package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

// 放大按钮点击事件
class DeviceHistoryViewZoomInListener implements View.OnClickListener {
    final DeviceHistoryView view;

    DeviceHistoryViewZoomInListener(DeviceHistoryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Zooms in one level.
        view.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(
            view.baiduMap.getMapStatus().zoom + 1));

        // Reads the zoom back after the change, and disables zoom in at the maximum level.
        if (view.baiduMap.getMapStatus().zoom >= view.baiduMap.getMaxZoomLevel()) {
            view.findViewById(R.id.button_zoomin).setEnabled(false);
        }
        // A step in always leaves room to zoom out.
        view.findViewById(R.id.button_zoomout).setEnabled(true);
    }

}

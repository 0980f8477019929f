package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

class DeviceHistoryViewZoomOutListener implements View.OnClickListener {
    final DeviceHistoryView view;

    DeviceHistoryViewZoomOutListener(DeviceHistoryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // 缩小
        view.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(
            view.baiduMap.getMapStatus().zoom - 1));

        // 缩小按钮控制
        if (view.baiduMap.getMapStatus().zoom <= view.baiduMap.getMinZoomLevel()) {
            view.findViewById(R.id.button_zoomout).setEnabled(false);
        }
        // A step out always leaves room to zoom in.
        view.findViewById(R.id.button_zoomin).setEnabled(true);
    }
}

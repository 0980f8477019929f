/*
 * Click listener that zooms the Baidu map out by one level and keeps the two zoom buttons in step.
 */
package com.yw.thebest.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.yw.thebest.R;

// 地图放大——缩小按钮的监听器
class ZoomOutListener implements View.OnClickListener
{

    final DeviceTracking tracking;

    ZoomOutListener(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onClick(View view)
    {
        tracking.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(tracking.baiduMap.getMapStatus().zoom - 1));
        // Once the zoom reaches the map's minimum, zoom-out is disabled. Zoom-in is re-enabled on
        // every click, since there is now room to zoom back in.
        if (tracking.baiduMap.getMapStatus().zoom <= tracking.baiduMap.getMinZoomLevel())
            tracking.findViewById(R.id.button_zoomout).setEnabled(false);
        tracking.findViewById(R.id.button_zoomin).setEnabled(true);
    }
}

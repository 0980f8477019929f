/*
 * Draws the radius circle on DeviceZonePoint once the Baidu map reports that it has finished
 * loading.
 */
package com.yw.thebest.activity;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 百度地图组件初始化后回调方法
 */
class ZoneMapLoadedCallback implements BaiduMap.OnMapLoadedCallback
{
    final DeviceZonePoint mapPoint;

    ZoneMapLoadedCallback(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onMapLoaded()
    {
        this.mapPoint.updateRadiusCircle();
    }
}

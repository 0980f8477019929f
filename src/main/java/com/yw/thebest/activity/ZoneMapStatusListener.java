/*
 * Keeps the Baidu map of DeviceZonePoint in line with the zone being edited. While the map
 * changes, the radius circle is redrawn whenever the zoom differs from the stored zoomLevel. After
 * a change ends, the map is moved back so its center sits on the current location in mode 1 or on
 * the target location in mode 2. Any other mode leaves the map where the user put it.
 */
package com.yw.thebest.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态改变监听
 */
class ZoneMapStatusListener implements BaiduMap.OnMapStatusChangeListener
{
    final DeviceZonePoint mapPoint;

    ZoneMapStatusListener(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onMapStatusChange(MapStatus mapStatus)
    {
        // Panning at the stored zoom level skips the redraw.
        if (this.mapPoint.zoomLevel != this.mapPoint.baiduMap.getMapStatus().zoom)
        {
            this.mapPoint.updateRadiusCircle();
        }

    }

    public void onMapStatusChangeFinish(MapStatus mapStatus)
    {
        // The center is the midpoint of the visible bounds; for example, northeast 40.0 and
        // southwest 39.8 give latitude 39.9.
        double lat = (mapStatus.bound.northeast.latitude + mapStatus.bound.southwest.latitude) / 2;
        double lon = (mapStatus.bound.northeast.longitude + mapStatus.bound.southwest.longitude) / 2;

        LatLng currentCenter = new LatLng(lat, lon);
        if (this.mapPoint.mapMode == 1)
        {
            if (this.mapPoint.currentLocation != null)
            {
                // 地图移出当前区域，回到屏幕中
                if (currentCenter.latitude != this.mapPoint.currentLocation.latitude || currentCenter.longitude != this.mapPoint.currentLocation.longitude)
                {
                    // Only the target is set, so the user's current zoom is kept.
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(this.mapPoint.currentLocation);
                    this.mapPoint.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }
        else if (this.mapPoint.mapMode == 2)
        {
            if (this.mapPoint.targetLocation != null)
            {
                // 地图移出当前区域，回到屏幕中
                if (currentCenter.latitude != this.mapPoint.targetLocation.latitude || currentCenter.longitude != this.mapPoint.targetLocation.longitude)
                {
                    // Only the target is set, so the user's current zoom is kept.
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(this.mapPoint.targetLocation);
                    this.mapPoint.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        }
    }

    public void onMapStatusChangeStart(MapStatus mapStatus)
    {
    }

    public void onMapStatusChangeStart(MapStatus mapStatus, int cause)
    {
    }
}

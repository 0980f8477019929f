/*
 * Keeps the Monitoring map centred on a followed point after the user moves it. When a change
 * ends, the centre of the visible area is compared with the point chosen by followMode, and the
 * map is moved back if they differ. Only the finish callback has a body; the start and ongoing
 * callbacks do nothing.
 */
package com.yw.thebest.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class MonitoringMapStatusListener implements
        BaiduMap.OnMapStatusChangeListener {

    final Monitoring monitoringActivity;

    MonitoringMapStatusListener(Monitoring parentActivity) {
        this.monitoringActivity = parentActivity;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // lastOverlook and lastRotate hold the last values. The map recenters only when a
        // change finishes with both unchanged. Otherwise the new values are stored and nothing
        // moves, so a tilt or rotation is not undone.
        if (monitoringActivity.lastOverlook == mapStatus.overlook
                && monitoringActivity.lastRotate == mapStatus.rotate) {
            // The centre is the midpoint of the bound corners, e.g. northeast latitude 40.0 and
            // southwest 39.0 give 39.5.
            LatLng center = new LatLng(
                    (mapStatus.bound.northeast.latitude + mapStatus.bound.southwest.latitude) / 2.0,
                    (mapStatus.bound.northeast.longitude + mapStatus.bound.southwest.longitude) / 2.0);
            // followMode 1 follows myLocation, 2 follows selectedLocation, and any other value
            // leaves the map where the user put it.
            if (monitoringActivity.followMode == 1) {
                // Coordinates are compared exactly, so any difference at all recenters; a null
                // location skips the move.
                if ((monitoringActivity.myLocation != null)
                        && (center.latitude != monitoringActivity.myLocation.latitude || center.longitude != monitoringActivity.myLocation.longitude)) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(monitoringActivity.myLocation);
                    // The new status sets only the target, moving the view onto the followed
                    // point.
                    monitoringActivity.baiduMap.setMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                }
            }
            else if(monitoringActivity.followMode == 2) {
                if ((monitoringActivity.selectedLocation != null)
                        && (center.latitude != monitoringActivity.selectedLocation.latitude || center.longitude != monitoringActivity.selectedLocation.longitude)) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(monitoringActivity.selectedLocation);
                    monitoringActivity.baiduMap.setMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                }
            }
        } else {
            monitoringActivity.lastOverlook = mapStatus.overlook;
            monitoringActivity.lastRotate = mapStatus.rotate;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

}

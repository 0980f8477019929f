/*
 * Checks the DeviceZonePoint form and sends a SaveGeofence SOAP request for a circle centered on
 * the Baidu map. The name must not be blank, the center is the midpoint of the visible bounds, and
 * the radius comes from the seek bar. Each failed check shows a toast and returns without sending
 * anything. DeviceZonePoint gets the server reply as listener.
 */
package com.yw.thebest.activity;

import android.view.View;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

/**
 * 保存按钮事件
 */
class ZoneSaveBaiduClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneSaveBaiduClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        // A name made only of whitespace trims to length 0 and counts as empty.
        if (this.mapPoint.nameEdit.getText().toString().trim() == null || this.mapPoint.nameEdit.getText().toString().trim().length() == 0)
        {
            Toast.makeText(this.mapPoint, R.string.name_empty, 3000).show();
            return;
        }

        double lat = 0;
        double lng = 0;
        try
        {
            // A failure while reading the map bounds shows point_error and stops the save.
            lat = (this.mapPoint.baiduMap.getMapStatus().bound.northeast.latitude + this.mapPoint.baiduMap.getMapStatus().bound.southwest.latitude) / 2;
            lng = (this.mapPoint.baiduMap.getMapStatus().bound.northeast.longitude + this.mapPoint.baiduMap.getMapStatus().bound.southwest.longitude) / 2;
        }
        catch (Exception ex)
        {
            Toast.makeText(this.mapPoint, R.string.point_error, 3000).show();
            return;
        }

        double radius = 0;
        try
        {
            // Progress maps to steps of 100 starting at 100; for example, progress 4 gives (4 + 1)
            // * 100 = 500.
            radius = (this.mapPoint.radiusSeekBar.getProgress() + 1) * 100;
            if (radius < 100) {
                Toast.makeText(this.mapPoint, R.string.radius_error_100, 3000).show();
                return;
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(this.mapPoint, R.string.radius_error, 3000).show();
            return;
        }

        SoapRequest saveGeofence = new SoapRequest(this.mapPoint, 0, true, "SaveGeofence");
        HashMap<String, Object> queryParams = new HashMap<String, Object>();
        // Login type 0 sends the session user ID. Any other login type sends -1 in its place.
        if (UserSession.getInstance(this.mapPoint).getLoginType() == 0)
            queryParams.put("UserID", UserSession.getInstance(this.mapPoint).getUserId());
        else
            queryParams.put("UserID", -1);
        queryParams.put("DeviceID", UserSession.getInstance(this.mapPoint).getDeviceId());
        queryParams.put("GeofenceName", this.mapPoint.nameEdit.getText().toString().trim());
        // Coordinates and radius are sent as strings, while the IDs keep the types returned by the
        // session.
        queryParams.put("Lat", String.valueOf(lat));
        queryParams.put("Lng", String.valueOf(lng));
        queryParams.put("Radius", String.valueOf(radius));
        // zoneId is taken from the screen and sent unchanged as GeofenceID, together with map type
        // "Baidu".
        queryParams.put("GeofenceID", this.mapPoint.zoneId);
        queryParams.put("MapType", "Baidu");
        saveGeofence.addListener(this.mapPoint);
        saveGeofence.execute(queryParams);
    }
}

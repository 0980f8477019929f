/*
 * Positive button of the zone delete confirmation. It builds a DelGeofence request with the
 * geofence id of the zone screen's selected entry and the session's selected device, sends it, and
 * closes the dialog. Everything is reached through optionsListener.longPressListener.zone, the
 * zone screen.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

/**
 * Sends the request that deletes the selected zone.
 */
class ZoneDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ZoneOptionsListener optionsListener;

    ZoneDeleteConfirmListener(ZoneOptionsListener optionsListener)
    {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Request code 1 is what the zone screen receives along with this delete's answer.
        SoapRequest request = new SoapRequest(optionsListener.longPressListener.zone, 1, true, "DelGeofence");
        HashMap<String, Object> params = new HashMap<>();
        // selectedIndex is read now, so this deletes the zone that was last selected.
        params.put("GeofenceID", optionsListener.longPressListener.zone.zones.get(optionsListener.longPressListener.zone.selectedIndex).id);
        params.put("DeviceID", UserSession.getInstance(optionsListener.longPressListener.zone).getSelectedDeviceId());
        // The zone screen is registered before execute so it receives the result.
        request.addListener(optionsListener.longPressListener.zone);
        request.execute(params);
        // The dialog closes right after the send, before any answer arrives.
        dialog.dismiss();
    }
}

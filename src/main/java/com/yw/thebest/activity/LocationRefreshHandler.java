/*
 * Handler that, on any message, asks the Google-map tracking screen to look up the address for its
 * latest record. If trackingRecord is null, the exception is printed and the message is dropped.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class LocationRefreshHandler extends Handler
{

    final DeviceTrackingG trackingG;

    LocationRefreshHandler(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            trackingG.updateAddress(trackingG.trackingRecord.lat, trackingG.trackingRecord.lng);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

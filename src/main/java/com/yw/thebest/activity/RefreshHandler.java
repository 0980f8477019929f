/*
 * Handler that, on any message, makes the tracking screen send its refresh command. Exceptions
 * from that call are printed rather than thrown out of handleMessage.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{

    final DeviceTrackingG trackingG;

    RefreshHandler(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            trackingG.sendRefreshCommand();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

/*
 * Handler that sets the tracking screen's address text to the selected device name, a colon, and
 * the message's obj. For example, a device named Truck with obj Main St shows Truck:Main St.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.util.UserSession;

class StatusTextHandler extends Handler
{

    final DeviceTrackingG trackingG;

    StatusTextHandler(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            // The obj value is turned into text by StringBuilder, so a null obj shows as the word
            // null.
            trackingG.addressText.setText((new StringBuilder(String.valueOf(UserSession.getInstance(trackingG).getSelectedDeviceName()))).append(":").append(message.obj).toString());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

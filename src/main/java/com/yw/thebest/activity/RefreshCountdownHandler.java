/*
 * Handler that drives the tracking screen's refresh countdown. Each message takes one off
 * countdown, and on reaching zero it requests new tracking data and restarts from defaultInterval.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.R;

class RefreshCountdownHandler extends Handler
{

    final DeviceTrackingG trackingG;

    RefreshCountdownHandler(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            trackingG.countdown = trackingG.countdown - 1;
            // Using <= 0 also catches a countdown that was already zero or below. For example,
            // countdown 1 drops to 0, triggers a request, and resets to defaultInterval.
            if (trackingG.countdown <= 0)
            {
                trackingG.requestTracking();
                trackingG.countdown = trackingG.defaultInterval;
            }
            // The #n placeholder in the label is replaced by the count left, which is shown after
            // any reset.
            trackingG.timeoutText.setText(trackingG.getResources().getString(R.string.refresh_timeout).replace("#n", String.valueOf(trackingG.countdown)));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

/*
 * Logs out from DeviceTrackingG: it stops the Alert service, opens Login and finishes the screen.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yw.thebest.service.Alert;

/**
 * On confirm, stops the Alert service and returns to the login screen.
 */
class DeviceTrackingGLogoutConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final DeviceTrackingG trackingG;

    DeviceTrackingGLogoutConfirmListener(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(trackingG, Alert.class);
        // The explicit class together with the app's package makes the stop request target this
        // app's Alert service.
        intent.setPackage(trackingG.getPackageName());
        trackingG.stopService(intent);
        // Login is started before this activity finishes.
        trackingG.startActivity(new Intent(trackingG, Login.class));
        trackingG.finish();
    }
}

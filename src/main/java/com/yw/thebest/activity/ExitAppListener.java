/*
 * Dialog button listener that quits the app in three steps: it dismisses the dialog, stops the
 * Alert service, then kills the app's own process.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.yw.thebest.service.Alert;

class ExitAppListener
    implements android.content.DialogInterface.OnClickListener
{

    final DeviceTrackingG trackingG;

    ExitAppListener(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent intent = new Intent(trackingG, Alert.class);
        // Restricts the stop intent to this app's own package.
        intent.setPackage(trackingG.getPackageName());
        trackingG.stopService(intent);
        // Killing its own process ends the app at once instead of finishing its activities one by
        // one.
        Process.killProcess(Process.myPid());
    }
}

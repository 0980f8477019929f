/*
 * Exits the app from a Home dialog button. It closes the dialog, then stops the Alert service
 * within this package, then kills the app's own process.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yw.thebest.service.Alert;

/**
 * 退出
 */
class HomeExitClick implements DialogInterface.OnClickListener
{
    final Home home;

    HomeExitClick(Home home)
    {
        this.home = home;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent alertIntent = new Intent(this.home, Alert.class);
        alertIntent.setPackage(this.home.getPackageName());
        this.home.stopService(alertIntent);
        // Killing the process ends everything at once, so the service is stopped before this line.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

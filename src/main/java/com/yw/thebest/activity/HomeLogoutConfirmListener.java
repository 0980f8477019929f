/*
 * Logs out after the user confirms. It stops the Alert service, opens the Login screen, and
 * finishes Home so that Home is removed from the back stack.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yw.thebest.service.Alert;

/**
 * 确认事件
 */
class HomeLogoutConfirmListener implements DialogInterface.OnClickListener
{
    final HomeLogoutClick logoutClick;

    HomeLogoutConfirmListener(HomeLogoutClick logoutClick)
    {
        this.logoutClick = logoutClick;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Home is reached through the logout click that created this listener.
        Intent alertIntent = new Intent(this.logoutClick.home, Alert.class);
        alertIntent.setPackage(this.logoutClick.home.getPackageName());
        this.logoutClick.home.stopService(alertIntent);
        Intent intent = new Intent();
        intent.setClass(this.logoutClick.home, Login.class);
        this.logoutClick.home.startActivity(intent);
        // Finish comes after startActivity, so Login is already launched when Home closes.
        this.logoutClick.home.finish();
    }
}

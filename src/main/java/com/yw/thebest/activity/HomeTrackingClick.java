/*
 * Opens the device tracking screen that matches the session's map type.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

import com.yw.thebest.util.UserSession;

/**
 * 终端追踪业务
 */
class HomeTrackingClick implements View.OnClickListener
{
    final Home home;

    HomeTrackingClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        // Map type 1 opens DeviceTrackingG. Any other value, including 0, opens DeviceTracking.
        if (UserSession.getInstance(this.home).getMapType() == 1)
        {
            intent.setClass(this.home, DeviceTrackingG.class);
        }
        else
        {
            intent.setClass(this.home, DeviceTracking.class);
        }
        this.home.startActivity(intent);
    }
}

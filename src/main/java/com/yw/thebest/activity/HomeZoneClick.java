package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 终端非法区域业务
 */
class HomeZoneClick implements View.OnClickListener
{
    final Home home;

    HomeZoneClick(Home home)
    {
        this.home = home;
    }

    /**
     * Opens the DeviceZone screen; Home stays underneath it.
     */
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, DeviceZone.class);
        this.home.startActivity(intent);
    }
}

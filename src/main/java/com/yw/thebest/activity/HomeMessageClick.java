/*
 * Opens the DeviceMessage screen when its view is clicked, with the Home activity as context for
 * an explicit intent.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 终端消息业务
 */
class HomeMessageClick implements View.OnClickListener
{
    final Home home;

    HomeMessageClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, DeviceMessage.class);
        this.home.startActivity(intent);
    }
}

/*
 * Opens the DeviceMessage screen from the message preview, the same target as HomeMessageClick,
 * with Home as context.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 消息预览
 */
class HomeMessageOpenClick implements View.OnClickListener
{
    final Home home;

    HomeMessageOpenClick(Home home)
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

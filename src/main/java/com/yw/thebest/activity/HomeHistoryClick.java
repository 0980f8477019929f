/*
 * Opens the DeviceHistory screen when its view is clicked, with the Home activity as context for
 * an explicit intent.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 终端历史业务
 */
class HomeHistoryClick implements View.OnClickListener
{
    final Home home;

    HomeHistoryClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, DeviceHistory.class);
        this.home.startActivity(intent);
    }
}

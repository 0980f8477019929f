/*
 * Opens the OfflineMap screen when its view is clicked, with the Home activity as context for an
 * explicit intent.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 离线地图业务
 */
class HomeOfflineMapClick implements View.OnClickListener
{
    final Home home;

    HomeOfflineMapClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, OfflineMap.class);
        this.home.startActivity(intent);
    }
}

/*
 * Opens the AlarmSet screen when its view is clicked, with the Home activity as context for an
 * explicit intent.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 终端告警业务
 */
class HomeAlarmClick implements View.OnClickListener
{
    final Home home;

    HomeAlarmClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, AlarmSet.class);
        this.home.startActivity(intent);
    }
}

/*
 * Opens the Setting screen when its view is clicked, with the Home activity as context for an
 * explicit intent.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 系统设置业务
 */
class HomeSettingClick implements View.OnClickListener
{
    final Home home;

    HomeSettingClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, Setting.class);
        this.home.startActivity(intent);
    }
}

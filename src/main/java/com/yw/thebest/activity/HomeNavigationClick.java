/*
 * Opens the Navigation screen when its view is clicked, with the Home activity as context for an
 * explicit intent.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 终端移动导航业务
 */
class HomeNavigationClick implements View.OnClickListener
{
    final Home home;

    HomeNavigationClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, Navigation.class);
        this.home.startActivity(intent);
    }
}

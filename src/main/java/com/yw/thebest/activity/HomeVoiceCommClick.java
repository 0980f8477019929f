package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 终端监听业务
 */
class HomeVoiceCommClick implements View.OnClickListener
{
    final Home home;

    HomeVoiceCommClick(Home home)
    {
        this.home = home;
    }

    /**
     * Opens the VoiceComm screen; Home stays underneath it.
     */
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this.home, VoiceComm.class);
        this.home.startActivity(intent);
    }
}

/*
 * Tab change listener for the Main screen whose callback does nothing, so switching tabs triggers
 * no extra work.
 */
package com.yw.thebest.activity;

import android.widget.TabHost;

class MainTabChangeListener implements
        TabHost.OnTabChangeListener {

    final Main mainActivity;

    MainTabChangeListener(Main main) {
        mainActivity = main;
    }

    @Override
    public void onTabChanged(String tabId) {
    }

}

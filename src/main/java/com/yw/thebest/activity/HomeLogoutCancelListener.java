/*
 * Cancel button for the logout dialog built by HomeLogoutClick; it only dismisses the dialog, so
 * the user stays on Home.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class HomeLogoutCancelListener implements DialogInterface.OnClickListener
{
    final HomeLogoutClick logoutClick;

    HomeLogoutCancelListener(HomeLogoutClick logoutClick)
    {
        this.logoutClick = logoutClick;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

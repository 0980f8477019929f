/*
 * Dialog button listener that only closes the dialog it belongs to, whichever button was pressed.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
class HomeDismissListener implements DialogInterface.OnClickListener
{
    final Home home;

    HomeDismissListener(Home home)
    {
        this.home = home;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

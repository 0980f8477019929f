package com.yw.thebest.activity;

import android.content.DialogInterface;

/**
 * Closes the delete confirmation without deleting.
 */
class DeleteCancelListener2
    implements android.content.DialogInterface.OnClickListener
{

    final ZoneOptionsListener optionsListener;

    DeleteCancelListener2(ZoneOptionsListener zoneoptionslistener)
    {
        optionsListener = zoneoptionslistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}

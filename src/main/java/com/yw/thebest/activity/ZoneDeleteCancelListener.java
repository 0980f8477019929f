package com.yw.thebest.activity;

import android.content.DialogInterface;

/**
 * Closes the delete confirmation without deleting.
 */
class ZoneDeleteCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final ZoneOptionsListener optionsListener;

    ZoneDeleteCancelListener(ZoneOptionsListener zoneoptionslistener)
    {
        optionsListener = zoneoptionslistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}

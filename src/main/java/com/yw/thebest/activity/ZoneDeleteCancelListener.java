/*
 * Negative button of the zone delete confirmation: it only dismisses the dialog, so no request is
 * sent and the zone list stays as it is.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

/**
 * Closes the delete confirmation without deleting.
 */
class ZoneDeleteCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final ZoneOptionsListener optionsListener;

    ZoneDeleteCancelListener(ZoneOptionsListener optionsListener)
    {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

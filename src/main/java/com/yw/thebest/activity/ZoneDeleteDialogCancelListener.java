/*
 * Cancel listener for the zone delete confirmation, called when the dialog is cancelled rather
 * than answered; it dismisses the dialog and sends nothing.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation when it is cancelled.
 */
class ZoneDeleteDialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final ZoneOptionsListener optionsListener;

    ZoneDeleteDialogCancelListener(ZoneOptionsListener optionsListener)
    {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
    }
}

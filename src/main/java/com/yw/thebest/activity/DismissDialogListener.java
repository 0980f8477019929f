/*
 * Dialog button listener that just dismisses its dialog. The onClick method does not use the
 * activity reference that is stored here.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final DeviceTrackingG trackingG;

    DismissDialogListener(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

/*
 * Handles the choice made in the zone options dialog for the zone at selectedIndex. Item 0 opens
 * the zone point editor with that zone's id, name, center and radius, in the Google or Baidu
 * variant chosen by the session map type. Item 1 closes the options and shows a delete
 * confirmation dialog. That dialog sends confirm, cancel and back-key outcomes to three separate
 * listeners, each given this one.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

class ZoneOptionsListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * The long-press listener is kept so this class can reach the zone screen, its zones and
     * selectedIndex.
     */
    final ZoneItemLongClickListener longPressListener;

    ZoneOptionsListener(ZoneItemLongClickListener longPressListener)
    {
        this.longPressListener = longPressListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Values 0 and 1 match the order of the edit and delete entries in the long-press dialog;
        // any other value does nothing.
        if (which == 0)
        {
            Intent intent = new Intent();
            // This reads the selectedIndex that the long press set. The extras match those of a
            // plain row tap, with New=false.
            intent.putExtra("id", longPressListener.zone.zones.get(longPressListener.zone.selectedIndex).id);
            intent.putExtra("New", false);
            intent.putExtra("name", longPressListener.zone.zones.get(longPressListener.zone.selectedIndex).name);
            intent.putExtra("lat", longPressListener.zone.zones.get(longPressListener.zone.selectedIndex).latitude);
            intent.putExtra("lng", longPressListener.zone.zones.get(longPressListener.zone.selectedIndex).longitude);
            intent.putExtra("radius", longPressListener.zone.zones.get(longPressListener.zone.selectedIndex).radius);
            if (UserSession.getInstance(longPressListener.zone).getMapType() == 1)
                intent.setClass(longPressListener.zone, DeviceZonePointG.class);
            else
                intent.setClass(longPressListener.zone, DeviceZonePoint.class);
            longPressListener.zone.startActivityForResult(intent, 0);
        } else
        if (which == 1)
        {
            // The options list is closed before the confirmation opens, so only one dialog shows
            // at a time.
            dialog.dismiss();
            android.app.AlertDialog confirmDialog = (new android.app.AlertDialog.Builder(longPressListener.zone)).setTitle(R.string.notice).setMessage(R.string.sure_to_delete).setOnCancelListener(new ZoneDeleteDialogCancelListener(this)).create();
            // setButton fills the confirm slot and setButton2 the cancel slot. Backing out of the
            // dialog goes to the cancel listener set on the builder.
            confirmDialog.setButton(longPressListener.zone.getResources().getString(R.string.confirm), new ZoneDeleteConfirmListener(this));
            confirmDialog.setButton2(longPressListener.zone.getResources().getString(R.string.cancel), new ZoneDeleteCancelListener(this));
            confirmDialog.show();
            return;
        }
    }
}

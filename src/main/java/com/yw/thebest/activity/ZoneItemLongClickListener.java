package com.yw.thebest.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.R;

/**
 * Highlights the long-pressed zone and offers edit or delete.
 */
class ZoneItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{

    final DeviceZone zone;

    ZoneItemLongClickListener(DeviceZone devicezone)
    {
        zone = devicezone;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        zone.selectedIndex = i;
        // getChildAt covers only views that exist, so null children are skipped. Child j shows
        // the row at the first visible position plus j.
        for (int j = 0; j < adapterview.getCount(); j++)
        {
            View view1 = adapterview.getChildAt(j);
            if (view1 == null)
                continue;
            if (i == adapterview.getFirstVisiblePosition() + j)
                view1.setBackgroundColor(Color.rgb(255, 117, 0));
            else
                view1.setBackgroundColor(-1);
        }

        android.content.DialogInterface.OnClickListener onclicklistener = new ZoneOptionsListener(this);
        (new android.app.AlertDialog.Builder(zone)).setTitle(R.string.Options).setItems(new String[] {
            zone.getResources().getString(R.string.editelEctronic), zone.getResources().getString(R.string.deleteElectronic)
        }, onclicklistener).setNegativeButton(zone.getResources().getString(R.string.cancel), null).create().show();
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}

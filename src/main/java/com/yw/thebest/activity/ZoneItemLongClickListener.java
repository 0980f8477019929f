/*
 * Long-press listener on the zone list that highlights the pressed row orange and turns the other
 * visible rows white. It then opens an options dialog offering edit or delete, which
 * ZoneOptionsListener handles.
 */
package com.yw.thebest.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.R;

class ZoneItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{

    final DeviceZone zone;

    ZoneItemLongClickListener(DeviceZone deviceZone)
    {
        zone = deviceZone;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The index is stored first because the options dialog reads selectedIndex when an item is
        // picked.
        zone.selectedIndex = position;
        // getChildAt covers only views that exist, so null children are skipped. Child j shows
        // the row at the first visible position plus j.
        for (int j = 0; j < parent.getCount(); j++)
        {
            View row = parent.getChildAt(j);
            if (row == null)
                continue;
            // For example, with first visible position 3 and a press on position 5, child 2 turns
            // orange.
            if (position == parent.getFirstVisiblePosition() + j)
                row.setBackgroundColor(Color.rgb(255, 117, 0));
            else
                row.setBackgroundColor(Color.WHITE);
        }

        (new android.app.AlertDialog.Builder(zone)).setTitle(R.string.Options).setItems(new String[] {
            zone.getResources().getString(R.string.editelEctronic), zone.getResources().getString(R.string.deleteElectronic)
        }, new ZoneOptionsListener(this))
            .setNegativeButton(zone.getResources().getString(R.string.cancel), null).create().show();
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}

/*
 * Redraws the radius circle of DeviceZonePointG on every progress change. fromUser is ignored, so
 * changes made by the user and by code are treated alike. Touch start and stop need no work.
 */
package com.yw.thebest.activity;

import android.widget.SeekBar;

/**
 * 设置半径seekbar的监听
 */
class ZoneGRadiusSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final DeviceZonePointG mapPoint;

    ZoneGRadiusSeekListener(DeviceZonePointG mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        this.mapPoint.updateRadiusCircle();
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}

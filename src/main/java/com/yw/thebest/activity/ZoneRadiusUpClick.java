/*
 * Steps the radius seek bar of DeviceZonePoint up by one and redraws the circle. Once progress
 * reaches the bar's maximum, the click does nothing.
 */
package com.yw.thebest.activity;

import android.view.View;

/**
 * 增加半径
 */
class ZoneRadiusUpClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneRadiusUpClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        if (this.mapPoint.radiusSeekBar.getProgress() < this.mapPoint.radiusSeekBar.getMax())
        {
            this.mapPoint.radiusSeekBar.setProgress(this.mapPoint.radiusSeekBar.getProgress() + 1);
            this.mapPoint.updateRadiusCircle();
        }
    }
}

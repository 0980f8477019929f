/*
 * Steps the radius seek bar of DeviceZonePoint down by one and redraws the circle. At progress 0
 * the click does nothing, so progress never goes below 0.
 */
package com.yw.thebest.activity;

import android.view.View;

/**
 * 减少半径
 */
class ZoneRadiusDownClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneRadiusDownClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        if (this.mapPoint.radiusSeekBar.getProgress() > 0)
        {
            this.mapPoint.radiusSeekBar.setProgress(this.mapPoint.radiusSeekBar.getProgress() - 1);
            this.mapPoint.updateRadiusCircle();
        }
    }
}

/*
 * Cancel button for DeviceZonePoint. It sets RESULT_CANCELED for the calling activity and then
 * finishes the screen.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.view.View;

/**
 * 取消按钮事件
 */
class ZoneCancelClick implements View.OnClickListener
{
    final DeviceZonePoint mapPoint;

    ZoneCancelClick(DeviceZonePoint mapPoint)
    {
        this.mapPoint = mapPoint;
    }

    public void onClick(View v)
    {
        this.mapPoint.setResult(Activity.RESULT_CANCELED);
        this.mapPoint.finish();
    }
}

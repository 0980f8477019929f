/*
 * Shows the marker info for the point at the seek bar's progress on every change, whether the
 * change came from the user or from code. Touch start and touch stop are ignored.
 */
package com.yw.thebest.activity;

import android.widget.SeekBar;

class DeviceHistoryViewSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final DeviceHistoryView historyView;

    DeviceHistoryViewSeekBarListener(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        historyView.showMarkerInfo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

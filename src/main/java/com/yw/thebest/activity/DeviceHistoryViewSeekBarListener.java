package com.yw.thebest.activity;

import android.widget.SeekBar;

class DeviceHistoryViewSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final DeviceHistoryView view;

    DeviceHistoryViewSeekBarListener(DeviceHistoryView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        view.showMarkerInfo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

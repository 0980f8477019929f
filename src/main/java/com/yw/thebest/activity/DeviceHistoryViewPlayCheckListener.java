package com.yw.thebest.activity;

import android.widget.CompoundButton;

// 是否处在回放状态
class DeviceHistoryViewPlayCheckListener implements CompoundButton.OnCheckedChangeListener{

    final DeviceHistoryView view;

    DeviceHistoryViewPlayCheckListener(DeviceHistoryView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Starting at the end rewinds to 0. The seek bar is locked while playing, so only the
        // handler moves it.
        if (view.playCheckBox.isChecked()) {
            if (view.playSeekBar.getProgress() >= view.playSeekBar.getMax()) {
                view.playSeekBar.setProgress(0);
            }
            view.playSeekBar.setEnabled(false);
        }
        else{
            view.playSeekBar.setEnabled(true);
        }

    }
}

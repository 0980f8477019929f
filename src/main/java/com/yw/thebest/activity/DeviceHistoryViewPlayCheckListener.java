/*
 * Locks the playback seek bar while the play box is checked and unlocks it for manual seeking when
 * the box is unchecked.
 */
package com.yw.thebest.activity;

import android.widget.CompoundButton;

// 是否处在回放状态
class DeviceHistoryViewPlayCheckListener implements CompoundButton.OnCheckedChangeListener{

    final DeviceHistoryView historyView;

    DeviceHistoryViewPlayCheckListener(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (historyView.playCheckBox.isChecked()) {
            // Starting playback at the end rewinds first. For example, with max 50 and progress
            // 50, playback restarts from point 0.
            if (historyView.playSeekBar.getProgress() >= historyView.playSeekBar.getMax()) {
                historyView.playSeekBar.setProgress(0);
            }
            historyView.playSeekBar.setEnabled(false);
        }
        else{
            historyView.playSeekBar.setEnabled(true);
        }

    }
}

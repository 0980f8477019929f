/*
 * Background loop that ticks playback. Each pass posts message 0 to the screen's handler and then
 * sleeps for a delay taken from the speed seek bar, until the thread is interrupted.
 */
package com.yw.thebest.activity;

class DeviceHistoryViewPlaybackRunnable implements Runnable{

    final DeviceHistoryView historyView;

    DeviceHistoryViewPlaybackRunnable(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void run() {
        try {
            while (true) {
                historyView.handler.sendEmptyMessage(0);
                // The delay is 40 * 2^((100 - progress) / 100 * 5) ms. Progress 100 gives 40 ms,
                // 50 gives about 226 ms, and 0 gives 1280 ms.
                Thread.sleep((long)(40 * Math.pow(2, ((100 - historyView.speedSeekBar.getProgress()) / 100.0) * 5)));
            }
        }catch(InterruptedException e){
            e.printStackTrace();
        }
    }
}

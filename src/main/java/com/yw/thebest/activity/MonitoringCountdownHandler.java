/*
 * Drives Monitoring's refresh countdown: each message lowers countdown by one, triggers
 * requestDevices when it runs out, and rewrites the timeout label.
 */
package com.yw.thebest.activity;

import android.os.Handler;

import com.yw.thebest.R;

class MonitoringCountdownHandler extends Handler {
    final Monitoring monitoringActivity;

    MonitoringCountdownHandler(Monitoring monitoring) {
        this.monitoringActivity = monitoring;
    }

    public void handleMessage(android.os.Message msg) {
        try {
            super.handleMessage(msg);

            // Runs once per tick. At 0 or below it requests the devices and resets, e.g.
            // refreshSeconds 30 refreshes and then shows 30.
            monitoringActivity.countdown--;
            if (monitoringActivity.countdown <= 0) {
                monitoringActivity.requestDevices();
                monitoringActivity.countdown = monitoringActivity.refreshSeconds;
            }
            // The label is set on every tick, with "#n" in the refresh_timeout string replaced by
            // the remaining seconds, e.g. countdown 12 shows 12 where "#n" was.
            monitoringActivity.timeoutView.setText(monitoringActivity
                    .getResources().getString(R.string.refresh_timeout)
                    .replace("#n", String.valueOf(monitoringActivity.countdown)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Loop for a background thread that posts an empty message with code 0 to Monitoring.pollHandler
 * about once a second, sending first and then sleeping.
 */
package com.yw.thebest.activity;

class MonitoringTickRunnable implements Runnable {

    final Monitoring monitoringActivity;

    MonitoringTickRunnable(Monitoring monitoring) {
        this.monitoringActivity = monitoring;
    }

    @Override
    public void run() {
        while (true) {
            try {
                monitoringActivity.pollHandler.sendEmptyMessage(0);
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}

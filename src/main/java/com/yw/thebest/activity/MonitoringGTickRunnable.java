/*
 * Background loop that sends one empty message per second to countdownHandler; an
 * InterruptedException ends the loop and prints its trace.
 */
package com.yw.thebest.activity;

class MonitoringGTickRunnable implements Runnable {
		final MonitoringG monitoringG;

		MonitoringGTickRunnable(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		@Override
		public void run() {
			try {
				while (true) {
					monitoringG.countdownHandler.sendEmptyMessage(0);
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

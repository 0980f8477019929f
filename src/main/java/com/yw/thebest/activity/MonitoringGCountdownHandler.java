/*
 * Handles one tick for MonitoringG per message. Each message lowers countdown by one, and at zero
 * it calls refresh() and resets countdown to refreshSeconds. It then writes the remaining seconds
 * into refreshText.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.R;

class MonitoringGCountdownHandler extends Handler {
		final MonitoringG monitoringG;

		MonitoringGCountdownHandler(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);

				monitoringG.countdown--;

				// Using <= also covers a countdown already below zero; e.g. the refresh button
				// sets it to 1, so the next tick reaches 0 and refreshes at once.
				if (monitoringG.countdown <= 0) {
					monitoringG.refresh();
					monitoringG.countdown = monitoringG.refreshSeconds;
				}

				// "#n" in the refresh_timeout string is replaced by the seconds left.
				monitoringG
						.refreshText
						.setText(monitoringG
								.getResources()
								.getString(R.string.refresh_timeout)
								.replace("#n",
										String.valueOf(monitoringG.countdown)));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

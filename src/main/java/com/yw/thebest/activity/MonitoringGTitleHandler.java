/*
 * Sets MonitoringG's title to the session's selected device name, a colon and msg.obj; e.g. name
 * "Car1" and obj 12 give "Car1:12". A null obj is shown as "null".
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.util.UserSession;

class MonitoringGTitleHandler extends Handler {
		final MonitoringG monitoringG;

		MonitoringGTitleHandler(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				monitoringG.titleText.setText(UserSession.getInstance(monitoringG).getSelectedDeviceName() + ":"+ msg.obj);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

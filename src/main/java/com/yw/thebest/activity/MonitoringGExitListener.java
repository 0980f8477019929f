/*
 * Dialog button handler that exits the app: it dismisses the dialog, stops the Alert service
 * through an explicit intent, then kills its own process.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.yw.thebest.service.Alert;

class MonitoringGExitListener implements DialogInterface.OnClickListener {
		final MonitoringG monitoringG;

		MonitoringGExitListener(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(monitoringG, Alert.class);
			// The service is stopped first because killProcess ends the process and the lines
			// after it may never run.
			monitoringG.stopService(intent);
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

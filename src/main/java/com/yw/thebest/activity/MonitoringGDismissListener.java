/*
 * Dialog button handler whose click only dismisses the dialog it was pressed in; MonitoringG is
 * not changed.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class MonitoringGDismissListener implements DialogInterface.OnClickListener {
		final MonitoringG monitoringG;

		MonitoringGDismissListener(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

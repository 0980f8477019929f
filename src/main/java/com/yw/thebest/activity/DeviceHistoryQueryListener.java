/*
 * Checks the chosen history range before opening a track view. A start after the end, or a span
 * longer than one day, shows a warning dialog instead. A valid range opens the view chosen by the
 * session's map type. The view gets both dates, formatted with DeviceHistory's dateTimeFormat, and
 * the show-LBS checkbox state.
 */
package com.yw.thebest.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

class DeviceHistoryQueryListener implements android.view.View.OnClickListener {
	
	final DeviceHistory history;

    DeviceHistoryQueryListener(DeviceHistory history) {
        this.history = history;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		// Map type 1 opens DeviceHistoryViewG; every other type opens DeviceHistoryView.
		if (UserSession.getInstance(history).getMapType() == 1) {
			intent.setClass(history, DeviceHistoryViewG.class); 
		} else {
			intent.setClass(history,
					DeviceHistoryView.class);
		}

		// Equal start and end dates pass this check.
		if (history.startDate.after(history.endDate)) {

			AlertDialog dialog = new AlertDialog.Builder(
					history)
					.setTitle(R.string.waring)
					.setMessage(
							R.string.waring_start_time_is_after_end)
					.setOnCancelListener(
							new DeviceHistoryCancelListener(this)).create();
			// The single confirm button is attached with setButton after create().
			dialog.setButton(
					history.getString(R.string.confirm),
					new DialogDismissClickListener(this));
			dialog.show();
		} else if ((history.endDate.getTime() - history.startDate
				.getTime())
				/ (1000.0 * 60 * 60 * 24) > 1.0) {

			AlertDialog dialog = new AlertDialog.Builder(
					history)
					.setTitle(R.string.waring)
					.setMessage(R.string.waring_time)
					.setOnCancelListener(
							new DialogDismissCancelListener(this)).create();
			dialog.setButton(
					history.getString(R.string.confirm),
					new DialogDismissButtonListener(this));
			dialog.show();
		} else {

			intent.putExtra("start",
					history.dateTimeFormat.format(history.startDate));
			intent.putExtra("end",
					history.dateTimeFormat.format(history.endDate));
			intent.putExtra("showlbs", history.showLbsCheck.isChecked());

			history.startActivity(intent); // 调用startActivity方法发送意向
		}
	}

}

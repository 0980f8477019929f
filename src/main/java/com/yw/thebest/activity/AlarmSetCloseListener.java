/*
 * Finishes the AlarmSet activity it was built with whenever the view it is attached to is clicked.
 */
package com.yw.thebest.activity;

import android.view.View;

/**
 * 闹铃设置关闭监听器
 * 
 */
class AlarmSetCloseListener implements View.OnClickListener {

	final AlarmSet alarmSet;

	AlarmSetCloseListener(AlarmSet alarmSet) {
		this.alarmSet = alarmSet;
	}

	@Override
	public void onClick(View v) {
		alarmSet.finish();
	}
}

/*
 * Finishes the history playback screen when the view it is attached to is clicked.
 */
package com.yw.thebest.activity;

import android.view.View;

// 关闭按钮点击事件
class DeviceHistoryViewCloseListener implements View.OnClickListener {

    final DeviceHistoryView historyView;

    DeviceHistoryViewCloseListener(DeviceHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View v) {
        historyView.finish();
    }
}

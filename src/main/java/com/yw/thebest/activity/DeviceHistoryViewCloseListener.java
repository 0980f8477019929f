package com.yw.thebest.activity;

import android.view.View;

// 关闭按钮点击事件
class DeviceHistoryViewCloseListener implements View.OnClickListener {

    final DeviceHistoryView view;

    DeviceHistoryViewCloseListener(DeviceHistoryView view) {
        this.view = view;
    }

    /**
     * Closes the history view screen.
     */
    @Override
    public void onClick(View v) {
        view.finish();
    }
}

/*
 * Reloads the command list from its first page whenever a message arrives, by emptying items and
 * resetting pageIndex on the Command activity before calling loadData.
 */
package com.yw.thebest.activity;

import android.os.Handler;

class CommandRefreshHandler extends Handler {
    final Command commandActivity;

    CommandRefreshHandler(Command command) {
        commandActivity = command;
    }

    public void handleMessage(android.os.Message msg) {
        try {
            super.handleMessage(msg);

            commandActivity.items.clear();
            commandActivity.pageIndex = 1;
            commandActivity.loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Refresh button handler: empties Message.records and sets page back to 1 before calling loadMore,
 * so loading restarts at the first page.
 */
package com.yw.thebest.activity;

import android.view.View;

class MessageRefreshClickListener implements View.OnClickListener {

    final Message messageActivity;

    MessageRefreshClickListener(Message parentActivity) {
        this.messageActivity = parentActivity;
    }

    @Override
    public void onClick(View v) {
        messageActivity.records.clear();
        messageActivity.page = 1;
        messageActivity.loadMore();
    }

}

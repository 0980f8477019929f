/*
 * Click handler that closes the Message screen by calling finish on the activity it was built
 * with.
 */
package com.yw.thebest.activity;

import android.view.View;

class MessageCloseClickListener implements View.OnClickListener {

    final Message messageActivity;

    MessageCloseClickListener(Message parentActivity) {
        this.messageActivity = parentActivity;
    }

    @Override
    public void onClick(View v) {
        messageActivity.finish();
    }

}

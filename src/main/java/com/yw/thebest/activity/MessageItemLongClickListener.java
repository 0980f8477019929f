/*
 * On a long press in the message list, records the pressed position in Message.selectedPosition
 * and asks for confirmation in a delete dialog. The confirm button goes to
 * MessageDeleteConfirmListener, the cancel button to DeleteNegativeClickListener, and a back-key
 * cancel to MessageDeleteDialogCancelListener, each built with this listener.
 */
package com.yw.thebest.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.R;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final Message messageActivity;

    MessageItemLongClickListener(Message parentActivity) {
        this.messageActivity = parentActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {

        messageActivity.selectedPosition = position;

        AlertDialog deleteDialog = new AlertDialog.Builder(messageActivity)
                .setTitle(R.string.notice)
                .setMessage(R.string.sure_to_delete)
                .setOnCancelListener(new MessageDeleteDialogCancelListener(this)).create();
        deleteDialog.setButton(messageActivity.getResources().getString(R.string.confirm),
                new MessageDeleteConfirmListener(this));
        deleteDialog.setButton2(messageActivity.getResources().getString(R.string.cancel),
                new DeleteNegativeClickListener(this));
        deleteDialog.show();

        // Returning false reports the long press as not consumed.
        return false;
    }

}

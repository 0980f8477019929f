/*
 * Listener for cancelling the delete confirmation dialog, holding the long-click listener that
 * built it; records and selectedPosition are left as they were.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class MessageDeleteDialogCancelListener implements DialogInterface.OnCancelListener {

    final MessageItemLongClickListener longClickListener;

    MessageDeleteDialogCancelListener(MessageItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back-press only closes the dialog; no delete request is sent.
        dialog.dismiss();
    }

}

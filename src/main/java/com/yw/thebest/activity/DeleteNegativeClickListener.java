/*
 * Cancel-button handler for the delete dialog built by MessageItemLongClickListener; it only
 * dismisses the dialog, so no record is removed.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

class DeleteNegativeClickListener implements DialogInterface.OnClickListener {

    final MessageItemLongClickListener longClickListener;

    DeleteNegativeClickListener(MessageItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

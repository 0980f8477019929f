/*
 * Sends the delete of the long-clicked alarm when the dialog's confirm button is pressed, as
 * request 1 whose reply Message.onResult turns into the list removal and a toast. It reaches the
 * activity and the chosen position through the long-click listener that built the dialog.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MessageItemLongClickListener longClickListener;

    MessageDeleteConfirmListener(MessageItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoapRequest request = new SoapRequest(
                longClickListener.messageActivity, 1,
                true, "ClearExceptionMessageByID");
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Type 0 sends the user id as ID; every other type sends the plate number.
        if (UserSession.getInstance(longClickListener.messageActivity).getLoginType() == 0) {
            params.put("ID",
                    UserSession.getInstance(longClickListener.messageActivity).getUserId());
        } else {
            params.put("ID",
                    UserSession.getInstance(
                            longClickListener.messageActivity).getPlateNumber());
        }
        // TypeID is the login type, matching the ID chosen above and the values alarmParams sends.
        params.put("TypeID",
                UserSession.getInstance(longClickListener.messageActivity).getLoginType());
        // Uses the position saved at the long click, so records must not change while the dialog
        // is open.
        params.put("ExceptionID",
                longClickListener.messageActivity.records
                        .get(longClickListener.messageActivity.selectedPosition).id);
        // The activity receives the response; this listener does not change the list itself.
        request.addListener(longClickListener.messageActivity);
        request.execute(params);
        // The dialog closes once the request has been started, before any reply arrives.
        dialog.dismiss();
    }

}

/*
 * Confirm handler for a phone number prompt. A non-blank trimmed number is saved to the user
 * session and receives a fixed text message by SMS. A blank entry reopens the offline activation
 * dialog.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.yw.thebest.util.UserSession;

class CommandSmsListener implements DialogInterface.OnClickListener {
	
	final CommandNew commandNew;

    CommandSmsListener(CommandNew commandNew,EditText editText) {
        this.commandNew = commandNew;

        this.editText = editText;
    }
	
	private final EditText editText;

	@Override
	public void onClick(
			DialogInterface dialog,
			int which) {
		// Whitespace-only input trims to length 0, so the prompt is shown again instead of
		// sending.
		if (editText.getText().toString().trim()
				.length() > 0) {
			UserSession.getInstance(commandNew.activity).setPhoneNumber(
					editText.getText().toString().trim());
			SmsManager smsManager = SmsManager
					.getDefault();
			// Sent with no sent or delivery callbacks, so no result comes back here.
			smsManager.sendTextMessage(editText.getText()
					.toString().trim(), null,
					"LMT,0#", null, null);
			dialog.dismiss();
		} else {
			commandNew
					.showOfflineActivationDialog();
		}
	}

}

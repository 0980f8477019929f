/*
 * Confirm handler for a phone number entry in Setting. A non-blank trimmed number is stored in the
 * user session and passed with a fixed message text to Setting.sendCommand.
 */
package com.yw.thebest.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.yw.thebest.util.UserSession;

class PhoneNumberConfirmListener implements DialogInterface.OnClickListener {
	
	final Setting settings;

    PhoneNumberConfirmListener(Setting setting, EditText editText,int item) {
        settings = setting;
        this.editText = editText;
        this.item = item;
    }

	private final EditText editText;
	private final int item;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (editText.getText().toString().trim().length() > 0) {
			UserSession
					.getInstance(settings)
					.setPhoneNumber(editText.getText().toString().trim());
			settings.sendCommand(editText.getText().toString().trim(),
					"LMT,0#");
	
		} else {
			// A blank entry reopens the setting item at the position given at construction, so the
			// same prompt appears again.
			settings.showSettingItem(item);
		}
	}

}

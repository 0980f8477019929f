/*
 * Checks the three password fields, then sends a ChangePassword request for the session's login
 * and waits for the answer. save builds the request from the session: the account's user id or the
 * plate number as ID, the login type as TypeID, and the old and new text. onResult then either
 * closes the screen or reports a wrong old password. Nothing is sent until both local checks pass.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

/**
 * Changes the signed-in account's password (the plate's for a plate login).
 */
public class Password extends Activity implements View.OnClickListener, SoapRequest.ResultListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.button_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_save:
			save();
			break;
		}
	}

	private void save() {
		// Each field is trimmed, so a field holding only spaces counts as empty, and passwords are
		// compared and sent without edge spaces.
		String oldPass = ((EditText) findViewById(R.id.editText_oldpass)).getText().toString().trim();
		String newPass = ((EditText) findViewById(R.id.editText_newpass)).getText().toString().trim();
		String confirmPass = ((EditText) findViewById(R.id.editText_confirmpass)).getText().toString().trim();
		if (oldPass.length() == 0 || newPass.length() == 0 || confirmPass.length() == 0) {
			Toast.makeText(this, R.string.no_empty, 3000).show();
			return;
		}
		// The mismatch check runs before any request, so a typo never reaches the server.
		if (!newPass.equals(confirmPass)) {
			Toast.makeText(this, R.string.password_mismatch, 3000).show();
			return;
		}
		UserSession session = UserSession.getInstance(this);
		// onResult ignores the request code, since this screen sends no other request.
		SoapRequest request = new SoapRequest(this, 0, true, "ChangePassword");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Type 0 is an account login (user id); any other type names the plate.
		if (session.getLoginType() == 0) {
			params.put("ID", session.getUserId());
		} else {
			params.put("ID", session.getPlateNumber());
		}
		params.put("TypeID", session.getLoginType());
		params.put("OldPass", oldPass);
		params.put("NewPass", newPass);
		// The listener is added before execute so that the answer comes back to onResult.
		request.addListener(this);
		request.execute(params);
	}

	/**
	 * 1 = changed, 0 = wrong old password.
	 */
	@Override
	public void onResult(String method, int requestCode, String result) {
		// Any answer other than "1" or "0", null included, leaves the screen open with no message.
		if ("1".equals(result)) {
			Toast.makeText(this, R.string.password_changed, 3000).show();
			finish();
		} else if ("0".equals(result)) {
			Toast.makeText(this, R.string.password_wrong, 3000).show();
		}
	}
}

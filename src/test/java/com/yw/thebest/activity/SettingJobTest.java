/*
 * Drives the Setting list: item 0 sets the work mode, item 1 powers off, item 2 asks for a phone
 * number. Commands sent to the device are checked by querying the per-test server's GetCommandList
 * over SOAP with ksoap2 directly, not through the app. Setting is reached from a Home built with
 * HomeJobTest.home and followed with follow; dialogs are confirmed with confirm.
 */
package com.yw.thebest.activity;

import static com.yw.thebest.activity.HomeJobTest.confirm;
import static com.yw.thebest.activity.HomeJobTest.follow;
import static com.yw.thebest.activity.HomeJobTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.yw.thebest.R;
import com.yw.thebest.util.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SettingJobTest extends JobSupport {

	/**
	 * Asks for the device's first page of up to ten commands and parses the result string as JSON,
	 * returning its "arr" array. The test reads index 0 as the latest command.
	 */
	JSONArray commands(int device) throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", "GetCommandList");
		request.addProperty("DeviceID", device).addProperty("PageNo", 1).addProperty("PageCount", 10);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(server.url()).call("http://tempuri.org/GetCommandList", envelope);
		return new org.json.JSONObject(((SoapObject) envelope.bodyIn).getProperty("GetCommandListResult").toString()).getJSONArray("arr");
	}

	/** Work mode sends WKMD and ends in the answer toast, power off sends OFF, the phone number is kept and texted. */
	@Test
	public void settingsSendWorkModePowerOffAndTextThePhone() throws Exception {
		loginAndWait("demo", "123456", 0);
		ActivityController<Home> home = home();
		home.get().findViewById(R.id.button_setting).performClick();
		Setting setting = follow(Setting.class);
		// Home from home() is not in JobSupport's list, so it is paused by hand once Setting is
		// open.
		home.pause();
		ListView items = setting.findViewById(R.id.listView);
		String answered = setting.getString(R.string.commandsendsuccess);

		shadowOf(items).performItemClick(0);
		((Spinner) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setSelection(2);
		confirm();
		waitFor(() -> answered.equals(toast()));
		// Cleared so the power-off wait sees a new toast rather than the work-mode one.
		ShadowToast.reset();
		shadowOf(items).performItemClick(1);
		confirm();
		waitFor(() -> answered.equals(toast()));
		JSONArray sent = commands(101);
		assertEquals("OFF", sent.getJSONObject(0).getString("command"));
		// OFF was sent last and comes first; WKMD follows with isResponse 1, matching the answer
		// toast the test waited for.
		assertEquals("WKMD", sent.getJSONObject(1).getString("command"));
		assertEquals("2", sent.getJSONObject(1).getString("paramter"));
		assertEquals(1, sent.getJSONObject(1).getInt("isResponse"));

		shadowOf(items).performItemClick(2);
		AlertDialog blank = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(blank).getView()).setText("  ");
		// A blank number is refused and another dialog replaces this one, which assertNotSame
		// checks.
		confirm();
		assertNotSame(blank, ShadowAlertDialog.getLatestAlertDialog());
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("13912345678");
		confirm();
		assertEquals("13912345678", UserSession.getInstance(setting).getPhoneNumber());
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13912345678", sms.getDestinationAddress());
		// The kept number also gets the text "LMT,0#" through SmsManager.
		assertEquals("LMT,0#", sms.getText());
	}
}

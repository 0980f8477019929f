/*
 * Handler that, on any message, sends a GetResponse SOAP request about CommandNew's current
 * commandId, along with the session's time zone.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

class CommandTimeZoneHandler extends Handler {
	
	final CommandNew commandNew;

    CommandTimeZoneHandler(CommandNew commandNew) {
        this.commandNew = commandNew;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			// Requests GetResponse for commandNew.commandId; activity is the context but
			// CommandNew itself gets the result as typeSendStatus.
			SoapRequest request = new SoapRequest(commandNew.activity,
					commandNew.typeSendStatus, false, "GetResponse");
			// The parameter names CommandID and TimeZones are passed to the request exactly as
			// written.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("CommandID", commandNew.commandId);
			params.put("TimeZones",
					UserSession.getInstance(commandNew.activity).getTimeZone());
			// The listener is added before executeWithCallback, so the reply has a receiver.
			request.addListener(commandNew);
			request.executeWithCallback(params);
		} catch (Exception ex) {
			// If building or starting the request throws, the error is only printed and no reply
			// reaches CommandNew.
			ex.printStackTrace();
		}
	}
}

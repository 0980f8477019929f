/*
 * Handler that, on any message, sends a GetResponse SOAP request for Setting's current commandId
 * and the session time zone.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

class TimeZoneRequestHandler extends Handler {
	
	final Setting settings;

    TimeZoneRequestHandler(Setting setting) {
        settings = setting;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			// The literal 2 is passed as the request type, and the reply reaches Setting through
			// the listener added below.
			SoapRequest rq = new SoapRequest(settings, 2, false, "GetResponse");
			HashMap<String, Object> args = new HashMap<String, Object>();
			args.put("CommandID", settings.commandId);
			args.put("TimeZones",
					UserSession.getInstance(settings).getTimeZone());
			rq.addListener(settings);
			rq.executeWithCallback(args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

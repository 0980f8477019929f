/*
 * Handler that, on any message, sends a GetResponse SOAP request for VoiceComm's current commandId
 * and the session time zone.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

class VoiceCommTimeZoneHandler extends Handler {
	
	final VoiceComm voiceComm;

    VoiceCommTimeZoneHandler(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			// The literal 4 is passed as the request type, and the reply reaches VoiceComm through
			// the listener added below.
			SoapRequest rq = new SoapRequest(voiceComm, 4, false, "GetResponse");
			HashMap<String, Object> args = new HashMap<String, Object>();
			args.put("CommandID", voiceComm.commandId);
			args.put("TimeZones",
					UserSession.getInstance(voiceComm).getTimeZone());
			rq.addListener(voiceComm);
			rq.executeWithCallback(args);
		} catch (Exception ex) {
			// Errors are only printed, so a failed setup produces no reply.
			ex.printStackTrace();
		}
	}

}

/*
 * Sends a follow-up "GetResponse" SOAP request for a command that has already been sent, each time
 * a message reaches this handler. The command screen supplies the command ID and the session time
 * zone, and it gets the reply as listener. The message contents are ignored.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

/**
 * 命令发送成功后拿响应的处理handler
 */
class CommandResponseHandler extends Handler
{
    /**
     * Command screen whose commandId is queried and which receives the response callback.
     */
    final Command command;

    CommandResponseHandler(Command command)
    {
        this.command = command;
    }

    public void handleMessage(Message msg)
    {
        try
        {
            super.handleMessage(msg);
            SoapRequest request = new SoapRequest(this.command, 2, false, "GetResponse");
            HashMap<String,Object> queryParams = new HashMap<String,Object>();
            queryParams.put("CommandID", this.command.commandId);
            queryParams.put("TimeZones", UserSession.getInstance(this.command).getTimeZone());
            request.addListener(this.command);
            request.executeWithCallback(queryParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

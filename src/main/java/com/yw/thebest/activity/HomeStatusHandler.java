/*
 * Builds and sends one GetDeviceStatus SOAP request for every message it receives, whatever the
 * message holds. The user session supplies the device ID, time zone and warning filter. Home's
 * locale supplies the language, and Home gets the result as listener.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.util.HashMap;

/**
 * 请求终端状态
 */
class HomeStatusHandler extends Handler
{
    final Home home;

    HomeStatusHandler(Home home)
    {
        this.home = home;
    }

    public void handleMessage(Message msg)
    {
        try
        {
            super.handleMessage(msg);
            // A failure while building or sending is only printed, so one bad round does not stop
            // later messages from being handled.
            SoapRequest request = new SoapRequest(this.home, 0, null, "GetDeviceStatus");
            HashMap<String,Object> queryParams = new HashMap<String,Object>();
            queryParams.put("DeviceID", UserSession.getInstance(this.home).getDeviceId());
            queryParams.put("TimeZones", UserSession.getInstance(this.home).getTimeZone());
            queryParams.put("FilterWarn", UserSession.getInstance(this.home).getFilterWarn());
            // Only the language code is sent, for example "zh" or "en", without a region.
            queryParams.put("Language", this.home.getResources().getConfiguration().locale.getLanguage());
            request.addListener(this.home);
            request.execute(queryParams);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

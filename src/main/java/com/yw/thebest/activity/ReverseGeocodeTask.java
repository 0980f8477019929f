/*
 * Runnable that turns a latitude and longitude into a street address with the Android Geocoder. It
 * hands the first address line to the tracking screen's addressHandler as the message object.
 */
package com.yw.thebest.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Message;

import java.io.IOException;
import java.util.List;

class ReverseGeocodeTask
    implements Runnable
{

    final DeviceTrackingG trackingG;
    private final double latitude;
    private final double longitude;

    ReverseGeocodeTask(DeviceTrackingG trackingG, double d, double d1)
    {
        this.trackingG = trackingG;
        latitude = d;
        longitude = d1;
    }

    @Override
    public void run()
    {
        Geocoder geocoder = new Geocoder(trackingG);
        try
        {
            // Up to 5 matches are requested, but only the first match's first address line is
            // sent.
            List<Address> list = geocoder.getFromLocation(latitude, longitude, 5);
            // A null or empty result sends no message at all.
            if (list != null && list.size() > 0)
            {
                Message message = new Message();
                message.obj = list.get(0).getAddressLine(0);
                trackingG.addressHandler.sendMessage(message);
                return;
            }
        }
        catch (IOException e)
        {
            // Lookup failures surface as IOException; they are printed, and no message is sent.
            e.printStackTrace();
        }
    }
}

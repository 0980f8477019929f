/*
 * Background loop that posts empty message 0 to the tracking screen's trackingHandler once a
 * second, without end, until its thread is interrupted.
 */
package com.yw.thebest.activity;

class PeriodicRefreshTask
    implements Runnable
{

    final DeviceTrackingG trackingG;

    PeriodicRefreshTask(DeviceTrackingG trackingG)
    {
        this.trackingG = trackingG;
    }

    @Override
    public void run()
    {
        try
        {
            do
            {
                trackingG.trackingHandler.sendEmptyMessage(0);
                Thread.sleep(1000L);
            } while (true);
        }
        catch (InterruptedException e)
        {
            // An interrupt during the sleep ends the loop; the stack trace is printed and run
            // returns.
            e.printStackTrace();
        }
    }
}

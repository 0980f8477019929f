/*
 * Background loop that signals Home's statusHandler with an empty message 0 every 10 seconds while
 * the session has a device. It runs until the thread is interrupted.
 */
package com.yw.thebest.activity;

import com.yw.thebest.util.UserSession;

/**
 * 轮询终端状态任务
 */
class HomePollRunnable implements Runnable
{
    final Home home;

    HomePollRunnable(Home home)
    {
        this.home = home;
    }

    public final void run()
    {
        try
        {
            while (true)
            {
                // A round with a device ID of 0 or less sends nothing but still waits 10 seconds.
                if (UserSession.getInstance(this.home).getDeviceId() > 0)
                {
                    this.home.statusHandler.sendEmptyMessage(0);
                }
                Thread.sleep(10000);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}

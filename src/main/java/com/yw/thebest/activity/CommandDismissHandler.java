package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Dismisses the command dialog if it is showing.
 */
class CommandDismissHandler extends Handler
{

    final Command command;

    CommandDismissHandler(Command command1)
    {
        command = command1;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            if (command.dialog != null)
            {
                command.dialog.dismiss();
                // Clearing the field makes later messages do nothing.
                command.dialog = null;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

/*
 * Handler that closes the command screen's progress dialog on any message it receives. It then
 * clears the field, so a second message finds null and does nothing.
 */
package com.yw.thebest.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Dismisses the command progress dialog if it is showing.
 */
class CommandDismissHandler extends Handler
{

    final Command command;

    CommandDismissHandler(Command command)
    {
        this.command = command;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            super.handleMessage(message);
            if (command.progressDialog != null)
            {
                command.progressDialog.dismiss();
                // Clearing the reference is what makes the null check above skip later messages.
                command.progressDialog = null;
            }
        }
        catch (Exception exception)
        {
            // Any exception while dismissing is printed and swallowed rather than thrown out of
            // handleMessage.
            exception.printStackTrace();
        }
    }
}

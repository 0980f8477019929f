/*
 * Routes a tap on a command row by the row's type. Type 0 opens a screen or runs an action chosen
 * by the command string. Type 1 asks for confirmation in a dialog before sending. Type 2 hands the
 * whole command to CommandNew's own dialog. The command list, the value map and the activity
 * context all come from the CommandNew passed in.
 */
package com.yw.thebest.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yw.thebest.R;

class CommandItemClickListener implements AdapterView.OnItemClickListener {
	
	final CommandNew commandNew;

    CommandItemClickListener(CommandNew commandNew) {
        this.commandNew = commandNew;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A type other than 0, 1 or 2 matches no case, so the tap does nothing.
		switch (commandNew.commands.get(position).getType()) {
		case 0:
			// 获取数据项
			if (commandNew.commands.get(position).getCommand()
					.equals("deviceinfo_url")) {
				commandNew.startActivity(new Intent(commandNew.activity,
                        DeviceInfo.class));
			} else if (commandNew.commands.get(position).getCommand()
					.equals("changepass_url")) {
				commandNew.startActivity(new Intent(commandNew.activity,
                        Password.class));
			} else if (commandNew.commands.get(position).getCommand()
					.equals("offline_activation")) {
				commandNew.showOfflineActivationDialog();
			} else if (commandNew.commands.get(position).getCommand()
					.toLowerCase().equals("remind")) {
				Intent intent = new Intent(commandNew.activity,
                        Remind.class);
				// The clock extra is the value stored in commandValues under this command's key,
				// and the type extra is fixed at 1.
				intent.putExtra(
						"clock",
						commandNew.commandValues.get(commandNew.commands
								.get(position).getCommand()));
				intent.putExtra("type", 1);
				// Started for a result with typeRemind as the request code, so the reply comes
				// back to CommandNew.
				commandNew.startActivityForResult(intent, commandNew.typeRemind);
			} else if (commandNew.commands.get(position).getCommand()
					.toLowerCase().indexOf("http://") > -1
					|| commandNew.commands.get(position).getCommand()
							.toLowerCase().indexOf("https://") > -1) {
				Intent intent = new Intent(commandNew.activity,
                        CommandWeb.class);
				intent.putExtra("url", commandNew.commands.get(position).getCommand());
				commandNew.startActivity(intent);
			}

			break;
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(commandNew.activity);
			builder.setMessage(commandNew.commands.get(position).getConfig());
			builder.setTitle(commandNew.commands.get(position).getName());
			// The confirm listener keeps this listener and the row position, and sends that row's
			// command when pressed.
			builder.setPositiveButton(R.string.confirm, new CommandConfirmListener(this,position));

			builder.setNegativeButton(R.string.cancel, new CommandNegativeListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case 2:
			commandNew.showCommandDialog(commandNew.commands.get(position));
			break;
		}
	}
}

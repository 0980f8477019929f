/*
 * Resends the tapped row's command through Command.sendCommand with the row's command and paramter
 * fields. The tap position indexes Command.items directly.
 */
package com.yw.thebest.activity;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A tap on a row sends that row's command again with its parameter.
 */
class CommandResendListener implements AdapterView.OnItemClickListener {

	final Command command;

	CommandResendListener(Command command) {
		this.command = command;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item = command.items.get(position);
		command.sendCommand(item.optString("command"), item.optString("paramter"));
	}

}

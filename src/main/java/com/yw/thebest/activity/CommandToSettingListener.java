/*
 * View click handler that opens the Setting screen, with the Command activity itself as the
 * launching context.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

class CommandToSettingListener implements android.view.View.OnClickListener {
	
	final Command command;

    CommandToSettingListener(Command command) {
        this.command = command;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(command, Setting.class); 
		// 调用startActivity方法发送意向
		command.startActivity(intent); 

	}

}

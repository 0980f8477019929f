/*
 * View click handler that opens the Command screen, with the Setting activity as the launching
 * context.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

class OpenCommandClickListener implements android.view.View.OnClickListener {
	
	final Setting settings;

    OpenCommandClickListener(Setting setting) {
        settings = setting;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(settings, Command.class); 
		// 调用startActivity方法发送意向
		settings.startActivity(intent); 

	}

}

/*
 * View click handler that finishes the UserInfo activity, closing that screen.
 */
package com.yw.thebest.activity;

import android.view.View;

class FinishUserInfoListener implements android.view.View.OnClickListener {
	
	final UserInfo userInfo;

    FinishUserInfoListener(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

	@Override
	public void onClick(View v) {
		userInfo.finish();

	}

}

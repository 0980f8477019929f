/*
 * Opens UserInfo over Home when the account line is tapped.
 */
package com.yw.thebest.activity;

import android.content.Intent;
import android.view.View;

/**
 * 账户信息
 */
class HomeUserInfoClick implements View.OnClickListener
{
	final Home home;

	HomeUserInfoClick(Home home)
	{
		this.home = home;
	}

	/**
	 * Opens the UserInfo screen from the account line; Home stays underneath it.
	 */
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this.home, UserInfo.class);
		this.home.startActivity(intent);
	}
}

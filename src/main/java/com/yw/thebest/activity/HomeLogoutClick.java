/*
 * Shows the logout confirmation dialog on Home. Confirm goes to HomeLogoutConfirmListener and
 * cancel goes to HomeLogoutCancelListener. Both get this click object so they can reach Home
 * through it.
 */
package com.yw.thebest.activity;

import android.app.AlertDialog;
import android.view.View;

import com.yw.thebest.R;

/**
 * home页面退出事件
 */
class HomeLogoutClick implements View.OnClickListener
{
    final Home home;

    HomeLogoutClick(Home home)
    {
        this.home = home;
    }

    public void onClick(View v)
    {
        //设置对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this.home);
        builder.setMessage(R.string.sure_to_logout);
        builder.setTitle(R.string.notice);
        //设置确定按钮
        builder.setPositiveButton(R.string.confirm, new HomeLogoutConfirmListener(this));
        //设置取消按钮
        builder.setNegativeButton(R.string.cancel, new HomeLogoutCancelListener(this));
        // A new dialog is built and shown on every click; none is kept.
        builder.create().show();
    }
}

/*
 * Opens a full-screen WebView on the URL passed in the "url" extra and closes when the back button
 * is pressed.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yw.thebest.R;

/**
 * Shows the page of a link command; the "url" extra is the command text.
 */
public class CommandWeb extends Activity implements View.OnClickListener {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commandweb);
		// Only the back button is routed to onClick, which finishes the activity.
		findViewById(R.id.button_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		// Links open in this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		}
	}
}

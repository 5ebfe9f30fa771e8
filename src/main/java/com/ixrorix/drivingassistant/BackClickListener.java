/*
 * Back button for an Act_Web_PL page: it steps back through the web view's history while it can,
 * and otherwise finishes the page, first starting Act_main when mode is 1.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener {

	final Act_Web_PL page;

	BackClickListener(Act_Web_PL activity) {
		page = activity;
	}

	@Override
	public void onClick(View v) {
		if (page.webView.canGoBack()) {
			page.webView.goBack();
		} else {
			if (page.mode == 1) {
				Intent intent = new Intent();
				intent.setClass(page, Act_main.class);
				page.startActivity(intent);
			}
			page.finish();
		}
	}
}

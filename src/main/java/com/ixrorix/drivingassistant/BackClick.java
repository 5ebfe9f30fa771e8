/*
 * Back-button handler for the web review screen: it steps back through the WebView's history while
 * there is any, and otherwise leaves the screen.
 */
package com.ixrorix.drivingassistant;

import android.content.Intent;
import android.view.View;

class BackClick implements View.OnClickListener {
	final Act_Web_Review review;

	BackClick(Act_Web_Review review) {
		this.review = review;
	}

	@Override
	public void onClick(View arg0) {
		if (review.webView.canGoBack()) {
			review.webView.goBack();
		} else {
			// In mode 1 Act_main is started before finishing, so the user returns to the main
			// screen.
			if (review.mode == 1) {
				Intent intent = new Intent();
				intent.setClass(review, Act_main.class);
				review.startActivity(intent);
			}
			review.finish();
		}
	}
}

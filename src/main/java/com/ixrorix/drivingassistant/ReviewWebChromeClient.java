/*
 * Chrome client for the review screen that copies each received page title into the screen's title
 * view.
 */
package com.ixrorix.drivingassistant;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ReviewWebChromeClient extends WebChromeClient {
	final Act_Web_Review review;

	ReviewWebChromeClient(Act_Web_Review review) {
		super();
		this.review = review;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		review.titleView.setText(title);
	}
}

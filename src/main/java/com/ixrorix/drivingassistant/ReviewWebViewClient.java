/*
 * Web client for the review screen. It keeps link loads inside the WebView, closes the loading
 * dialog when a page finishes and swaps in a bundled error page on load errors.
 */
package com.ixrorix.drivingassistant;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReviewWebViewClient extends WebViewClient {
	final Act_Web_Review review;

	ReviewWebViewClient(Act_Web_Review review) {
		super();
		this.review = review;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only http and https URLs are loaded; true is returned in every case, so other schemes
		// are dropped.
		if (url.startsWith("http")) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (review.loadingDialog != null)
			review.loadingDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.loadUrl("file:///android_asset/www/error.htm");
	}
}

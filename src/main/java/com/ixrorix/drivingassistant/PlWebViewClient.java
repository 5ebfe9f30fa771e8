/*
 * Web client for the comment page. It keeps link loads inside the WebView, closes the loading
 * dialog when a page finishes and shows a bundled error page when loading fails.
 */
package com.ixrorix.drivingassistant;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlWebViewClient extends WebViewClient {

	final Act_Web_PL page;

	PlWebViewClient(Act_Web_PL pl) {
		super();
		page = pl;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only http and https links are loaded; returning true drops every other scheme.
		if (url.startsWith("http"))
			view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (page.loadingDialog != null)
			page.loadingDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		view.loadUrl("file:///android_asset/www/error.htm");
	}
}

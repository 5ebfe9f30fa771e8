/*
 * Chrome client for the comment page: each time a page title arrives, it records the WebView's
 * current URL in newsUrl.
 */
package com.ixrorix.drivingassistant;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PlWebChromeClient extends WebChromeClient {
	final Act_Web_PL page;

	PlWebChromeClient(Act_Web_PL pl) {
		super();
		page = pl;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		page.newsUrl = page.webView.getUrl().toString();
	}
}

/*
 * Updates the web screen when a page title arrives. It shows the title and records the page URL
 * that sharing uses. When sharing is visible, it also shows the share button for this title.
 */
package com.ixrorix.drivingassistant;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
    final Act_Web activity;

    WebChromeClientImpl(Act_Web activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
        activity.currentUrl = activity.webView.getUrl().toString();

        if (activity.shareVisible) {
            activity.showShareButton(title);
        }

    }

}

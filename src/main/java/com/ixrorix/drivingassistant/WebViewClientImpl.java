/*
 * Keeps link navigation inside the web screen, closes the loading dialog when a page finishes, and
 * replaces failed loads with a bundled error page.
 */
package com.ixrorix.drivingassistant;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    final Act_Web activity;

    WebViewClientImpl(Act_Web activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
                                            final String url) {
        // Only links starting with http are loaded here; returning true means links with any other
        // scheme are consumed and go nowhere.
        if (url.startsWith("http")) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The error page is an app asset, so it loads without a network connection.
        webView.loadUrl("file:///android_asset/www/error.htm");
    }
}

/*
 * Stops a WebView from following links. Returning true from shouldOverrideUrlLoading marks every
 * page-triggered navigation as handled, so the page stays put. Direct loadUrl calls are not
 * affected.
 */
package com.cyroza.common.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlBlockingWebViewClient extends WebViewClient {
    final WebViewDialog owner;

    UrlBlockingWebViewClient(WebViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}

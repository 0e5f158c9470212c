/*
 * Mirrors a WebView's load progress into the owning WebViewDialog's package-private progressBar.
 * The bar is hidden once progress reaches 100.
 */
package com.cyroza.common.dialog;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebViewDialog owner;

    ProgressChromeClient(WebViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.owner.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            // INVISIBLE keeps the bar's space in the layout, so the content below does not shift
            // when loading finishes.
            this.owner.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}

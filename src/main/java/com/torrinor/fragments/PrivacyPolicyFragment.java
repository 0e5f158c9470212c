/*
 * Builds a full-size scroll view in code that holds a JavaScript-enabled WebView, which loads the
 * bundled privacy policy HTML asset.
 */
package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

public class PrivacyPolicyFragment extends Fragment
{

    public PrivacyPolicyFragment()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        Object obj = new ScrollView(getActivity());
        ((ScrollView) (obj)).setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        WebView webview = new WebView(getActivity());
        webview.getSettings().setJavaScriptEnabled(true);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the WebView takes the full width but its
        // natural height, and the ScrollView scrolls it.
        webview.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        webview.loadUrl("file:///android_asset/privacypolicy.html");
        ((ScrollView) (obj)).addView(webview);
        return ((View) (obj));
    }
}

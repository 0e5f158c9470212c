/*
 * Base dialog that shows one URL in a WebView with a title, a progress bar and a Done button,
 * colored through the abstract hooks. The title and URL come from the argument Bundle in onCreate.
 * onViewCreated wires the views and picks between the WebView and a no-internet panel. onStart
 * installs a progress client and a link-blocking client, then loads the URL. Done calls
 * closeDialog, which subclasses may override.
 */
package com.cyroza.common.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.common.Ids;
import com.cyroza.common.Layouts;
import com.cyroza.common.util.ConnectivityHelper;

public abstract class WebViewDialog extends DialogFragment implements View.OnClickListener {
    /**
     * onCreate reads both keys without a null check, so a subclass must set arguments containing
     * them before the dialog is shown.
     */
    private static final String ARG_TITLE = "com.cyroza.common.CudaWebViewDialog.ARG_TITLE";
    private static final String ARG_URL = "com.cyroza.common.CudaWebViewDialog.ARG_URL";
    private Button doneButton;
    /**
     * Package-private because ProgressChromeClient writes progress into it directly.
     */
    ProgressBar progressBar;
    private String title;
    private String url;
    private LinearLayout noInternetView;
    private WebView webView;

    /**
     * Resource id handed to setBackgroundResource on the Done button.
     */
    protected abstract int getButtonBackground();

    /**
     * Color value, not a resource id: it goes straight to setBackgroundColor.
     */
    protected abstract int getHeaderColor();

    protected abstract int getTitleColor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = getArguments().getString(ARG_TITLE);
        this.url = getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE. A window feature has to be requested before
        // content is set, hence before inflation.
        getDialog().getWindow().requestFeature(1);
        return inflater.inflate(Layouts.cuda_web_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = (TextView) view.findViewById(Ids.title);
        titleTextView.setTextColor(getTitleColor());
        titleTextView.setText(this.title);
        this.progressBar = (ProgressBar) view.findViewById(Ids.cuda_web_progress);
        this.webView = (WebView) view.findViewById(Ids.cuda_web_webview);
        this.doneButton = (Button) view.findViewById(Ids.cuda_web_done);
        this.noInternetView = (LinearLayout) view.findViewById(Ids.no_internet_view);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        view.findViewById(Ids.header).setBackgroundColor(getHeaderColor());
        this.doneButton.setBackgroundResource(getButtonBackground());
        // When offline, the WebView is made invisible rather than gone, and onStart still calls
        // loadUrl. Only visibility decides what the user sees.
        if (ConnectivityHelper.isOnline()) {
            this.webView.setVisibility(View.VISIBLE);
            this.noInternetView.setVisibility(View.GONE);
            return;
        }
        this.webView.setVisibility(View.INVISIBLE);
        this.noInternetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // New client instances are installed on each start. The link-blocking client keeps the
        // user on the given URL.
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
        this.webView.setWebViewClient(new UrlBlockingWebViewClient(this));
        this.webView.loadUrl(this.url);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        closeDialog();
    }

    /**
     * Hook for subclasses that need work around dismissal; the default just dismisses.
     */
    protected void closeDialog() {
        dismiss();
    }
}

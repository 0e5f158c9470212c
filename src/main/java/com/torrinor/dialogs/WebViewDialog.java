/*
 * Subclass of the library web view dialog that supplies the app's header color, title color and
 * button background.
 */
package com.torrinor.dialogs;

import android.os.Bundle;

import com.torrinor.R;

public class WebViewDialog extends com.cyroza.common.dialog.WebViewDialog {

    /**
     * Stores the title and URL in the arguments Bundle under fixed keys carrying the base dialog's
     * prefix.
     */
    public static WebViewDialog create(String mUrl, String mTitle) {
        WebViewDialog dialog = new WebViewDialog();
        Bundle args = new Bundle();
        args.putString("com.cyroza.common.CudaWebViewDialog.ARG_TITLE", mTitle);
        args.putString("com.cyroza.common.CudaWebViewDialog.ARG_URL", mUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getHeaderColor() {
        return getResources().getColor(R.color.primaryColor);
    }

    @Override
    protected int getTitleColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected int getButtonBackground() {
        return R.drawable.btn_main_dialog;
    }
}

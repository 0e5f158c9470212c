/*
 * Records the chosen cloud object's native path under requestCode, then asks
 * WidgetShortcutProvider to update the widget for that same code. After that it returns the given
 * intent with RESULT_OK, dismisses the chooser and finishes the activity.
 */
package com.torrinor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.browser.FileChooserFragment;
import com.torrinor.browser.FileChooserListener;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.providers.WidgetShortcutProvider;

/**
 * Adds a shortcut
 */
class ShortcutCreatedListener implements FileChooserListener {
    final DataUploadActivity activity;
    final int requestCode;
    final Context context;
    final Intent intent;
    final FileChooserFragment progressDialog;

    ShortcutCreatedListener(DataUploadActivity dataUploadActivity,
        int shortCutResponse, Context shortcutContext,
        Intent returnIntent, FileChooserFragment progressHud) {
        activity = dataUploadActivity;
        requestCode = shortCutResponse;
        context = shortcutContext;
        intent = returnIntent;
        progressDialog = progressHud;
    }

    @Override
    public void onChosen(CloudObj cloudObj) {
        // The path is saved before updateWidget runs with the same code.
        NetworkUtil.setPathForId(requestCode, cloudObj.GetPath().AsNativePath());
        WidgetShortcutProvider.updateWidget(context, requestCode);
        activity.setResult(Activity.RESULT_OK, intent);
        if (progressDialog != null) progressDialog.dismiss();
        activity.finish();
    }
}

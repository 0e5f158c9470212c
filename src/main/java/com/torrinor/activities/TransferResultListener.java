/*
 * Receives the object from the blocking download dialog. When it carries a transfer, the
 * transfer's local path becomes a file URI in the activity's result intent with RESULT_OK. The
 * activity finishes in every case, so an object without a transfer ends it with whatever result
 * was set before.
 */
package com.torrinor.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.dialogs.ObjectListener;

import java.io.File;

/**
 * Adds file to intent
 */
class TransferResultListener implements ObjectListener {
    final TransferStartListener owner;

    TransferResultListener(TransferStartListener ownerListener) {
        owner = ownerListener;
    }

    @Override
    public void onObjectChanged(CloudObj cloudObj) {
        if (cloudObj.IsTransfer()) {
            String path = cloudObj.GetTransfer()
                .getLocalPath().AsNativePath();
            File localFile = new File(path);
            Uri fileUri = Uri.fromFile(localFile);
            try {
                Intent intent = new Intent();
                intent.setData(fileUri);
                owner.activity.setResult(Activity.RESULT_OK, intent);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        owner.activity.finish();
    }
}

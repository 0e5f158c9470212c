package com.torrinor.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.torrinor.R;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.models.Link;

import java.util.ArrayList;

/**
 * Shares a public link through another app, or leads on to sending it by e-mail.
 */
public class ShareIntentDialog extends ShareDialog implements DialogInterface.OnClickListener {
    private ShareIntentDialogListener intentListener;

    public static ShareIntentDialog newInstance(Link link, ArrayList<String> paths) {
        ShareIntentDialog dialog = new ShareIntentDialog();
        dialog.setArguments(arguments(link, paths));
        return dialog;
    }

    public void setListener(ShareIntentDialogListener listener) {
        intentListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Link link = getLink();
        ArrayList<String> paths = getArguments().getStringArrayList("paths");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(link != null ? link.getName() : CloudObjChecks.getFileNameFromPath(paths.get(0)))
                .setPositiveButton(R.string.action_send_link, this)
                .setNegativeButton(R.string.cancel, this);
        if (link != null) {
            builder.setMessage(link.getUrl()).setNeutralButton(R.string.share, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            Link link = getLink();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link.getUrl());
            startActivity(Intent.createChooser(send, getString(R.string.share)));
            onCancel(dialog);
        } else if (which == DialogInterface.BUTTON_POSITIVE && intentListener != null) {
            intentListener.onShareTypeConfirmed(true);
        } else {
            onCancel(dialog);
        }
    }
}

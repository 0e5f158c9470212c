package com.torrinor.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.torrinor.R;
import com.torrinor.cloud.ADKPresenterImpl;
import com.torrinor.models.Link;

import java.util.ArrayList;

/**
 * Sends a link, or a new secure or public link for the paths, to the e-mail addresses typed in;
 * a secure share can be switched to public.
 */
public class ShareEmailDialog extends ShareDialog implements DialogInterface.OnClickListener {
    private ShareEmailDialogListener emailListener;
    private EditText recipientsView;
    private String name;
    private String recipients;

    public static ShareEmailDialog newInstance(String name, boolean secure, ArrayList<String> paths) {
        return newInstance(null, name, secure, paths);
    }

    public static ShareEmailDialog newInstance(Link link, boolean secure, ArrayList<String> paths) {
        return newInstance(link, link.getName(), secure, paths);
    }

    private static ShareEmailDialog newInstance(Link link, String name, boolean secure, ArrayList<String> paths) {
        ShareEmailDialog dialog = new ShareEmailDialog();
        Bundle args = arguments(link, paths);
        args.putString("name", name);
        args.putBoolean("secure", secure);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ShareEmailDialogListener listener) {
        emailListener = listener;
    }

    public boolean isSecure() {
        return getArguments().getBoolean("secure");
    }

    public String getName() {
        return name != null ? name : getArguments().getString("name");
    }

    public String getRecipients() {
        return recipientsView != null ? recipientsView.getText().toString() : recipients;
    }

    public void setRecipients(String name, String recipients) {
        this.name = name;
        this.recipients = recipients;
        if (recipientsView != null) {
            recipientsView.setText(recipients);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        recipientsView = new EditText(getActivity());
        recipientsView.setHint(R.string.recipients_hint);
        recipientsView.setText(recipients);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getName())
                .setView(recipientsView)
                .setPositiveButton(R.string.action_send_link, this)
                .setNegativeButton(R.string.cancel, this);
        if (isSecure()) {
            builder.setNeutralButton(R.string.make_public, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            if (emailListener != null) {
                emailListener.showPrivacySwitchDialog(false);
            }
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            ADKPresenterImpl.getInstance(getActivity()).sendLink(getLink(),
                    getArguments().getStringArrayList("paths"), isSecure(), getRecipients());
            onCancel(dialog);
        } else {
            onCancel(dialog);
        }
    }
}

package com.torrinor.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.torrinor.models.Link;

import java.util.ArrayList;

/**
 * Base of the share dialogs: their link and paths, and the listener told when the dialog is left.
 */
public abstract class ShareDialog extends DialogFragment {
    private ShareDialogListener shareListener;

    static Bundle arguments(Link link, ArrayList<String> paths) {
        Bundle args = new Bundle();
        args.putParcelable("link", link);
        args.putStringArrayList("paths", paths);
        return args;
    }

    Link getLink() {
        return getArguments().getParcelable("link");
    }

    public void setListener(ShareDialogListener listener) {
        shareListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (shareListener != null) {
            shareListener.onShareCancelled();
        }
    }
}

/*
 * Collects the texts and options of a confirmation dialog and writes them into a new
 * ConfirmationDialog's arguments Bundle under string keys. Each setter returns the builder so
 * calls can be chained. build requires a title and a message and fills in the system yes and
 * cancel strings for missing button texts.
 */
package com.torrinor.dialogs;

import android.os.Bundle;

import com.torrinor.core.CopyApplication;

public class ConfirmationDialogBuilder {
    private String positiveText;
    private String negativeText;
    private String title;
    private String message;
    private String neutralText;
    private String subOptionMessage;

    private int imageResId;
    private boolean positiveOnly;

    public ConfirmationDialogBuilder(String title, String message) {
        this.positiveOnly = false;
        // -1 stands for no image, because onCreateView only shows resource ids above zero.
        this.imageResId = -1;
        this.title = title;
        this.message = message;
    }

    public ConfirmationDialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmationDialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConfirmationDialogBuilder setPositiveOnly(boolean positiveOnly) {
        this.positiveOnly = positiveOnly;
        return this;
    }

    public ConfirmationDialogBuilder setNeutralText(String neutralText) {
        this.neutralText = neutralText;
        return this;
    }

    public ConfirmationDialogBuilder setImage(int resId) {
        this.imageResId = resId;
        return this;
    }

    public ConfirmationDialog build() {
        ConfirmationDialog dialog = new ConfirmationDialog();
        Bundle args = new Bundle();
        // Both must be non-null, or build throws IllegalStateException.
        if (title != null && message != null) {
            args.putString("ConfirmationDialog.TITLE_ARG", title);
            args.putString("ConfirmationDialog.MESSAGE_ARG", message);
        } else {
            throw new IllegalStateException("Must pass both title and message");
        }
        // A null positive text becomes android.R.string.yes, resolved through the application
        // context; a null negative text becomes android.R.string.cancel in the same way.
        args.putString("ConfirmationDialog.POS_ARG", positiveText != null ? positiveText
                : CopyApplication.getAppContext().getString(android.R.string.yes));
        String negative = negativeText != null ? negativeText
                : CopyApplication.getAppContext().getString(android.R.string.cancel);
        // A null neutral text is stored as null, which keeps the neutral button hidden.
        args.putString("ConfirmationDialog.NEUT_ARG", neutralText);
        args.putString("ConfirmationDialog.NEG_ARG", negative);
        // The key spelling must stay identical to the one read in ConfirmationDialog.onCreateView,
        // or the flag reads back as false.
        args.putBoolean("ConfirmaationDialog.POS_ONLY", positiveOnly);
        args.putString("ConfirmationDialog.SUB_OPTION_MSG", subOptionMessage);
        args.putInt("ConfirmationDialog.IMG_ARG", imageResId);
        dialog.setArguments(args);
        return dialog;
    }
}
